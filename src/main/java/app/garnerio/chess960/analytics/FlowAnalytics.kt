/*
 * Turns puzzle-flow session starts, session ends and single puzzle results into named tracker
 * events, each returning the tracker's Job. Counts are sent as decimal strings, while times and
 * rating changes are reduced to coarse range labels by the private bucket helpers.
 */
package app.garnerio.chess960.analytics

import app.garnerio.chess960.flow.FlowEngine
import app.garnerio.chess960.flow.FlowOutcome
import kotlinx.coroutines.Job

object FlowAnalytics {
    fun sessionStart(tracker: AnalyticsTracker): Job = tracker.track("flow_session_start")

    fun sessionEnd(
        tracker: AnalyticsTracker,
        solved: Int,
        failed: Int,
        skipped: Int,
        durationMs: Long,
        ratingDelta: Int,
        timerEnabled: Boolean,
    ): Job =
        tracker.track(
            "flow_session_end",
            mapOf(
                "solved" to solved.toString(),
                "failed" to failed.toString(),
                "skipped" to skipped.toString(),
                "duration" to durationBucket(durationMs),
                "r_delta" to deltaBucket(ratingDelta),
                "timer" to if (timerEnabled) "on" else "off",
            ),
        )

    /**
     * The result label is the FlowOutcome constant's name in lower case, so renaming a constant
     * changes the value sent.
     */
    fun puzzleResult(
        tracker: AnalyticsTracker,
        puzzleRating: Int,
        group: String,
        outcome: FlowOutcome,
        elapsedMs: Long,
        plies: Int,
    ): Job =
        tracker.track(
            "flow_puzzle_result",
            mapOf(
                "rating_band" to AnalyticsEvents.ratingBand(puzzleRating),
                "theme_group" to group,
                "result" to outcome.name.lowercase(),
                "plies" to plies.toString(),
                "time" to timeBucket(elapsedMs, plies),
            ),
        )

    private const val HALF = 0.5
    private const val DELTA_BIG = 100
    private const val MS_IN_MINUTE = 60_000L

    private fun timeBucket(
        elapsedMs: Long,
        plies: Int,
    ): String {
        // Flooring at 1 ms keeps the division below from dividing by zero.
        val threshold = FlowEngine.fastThresholdMs(plies).coerceAtLeast(1)
        val ratio = elapsedMs.toDouble() / threshold
        // Upper edges are inclusive: with a 10,000 ms threshold, 5,000 ms gives ratio 0.5 and
        // "0-50", and 20,001 ms gives "200-400".
        return when {
            ratio <= HALF -> "0-50"
            ratio <= 1.0 -> "50-100"
            ratio <= 2.0 -> "100-200"
            ratio <= 4.0 -> "200-400"
            else -> "400+"
        }
    }

    private fun durationBucket(ms: Long): String {
        // Integer division floors, so 59,999 ms is 0 minutes ("0-1") and 180,000 ms is 3 ("3-10").
        val minutes = ms / MS_IN_MINUTE
        return when {
            minutes < 1 -> "0-1"
            minutes < 3 -> "1-3"
            minutes < 10 -> "3-10"
            minutes < 30 -> "10-30"
            else -> "30+"
        }
    }

    private fun deltaBucket(delta: Int): String =
        when {
            // The ±100 edges fall in the big buckets: -100 is "down-big", 99 is "up", 100 is
            // "up-big".
            delta <= -DELTA_BIG -> "down-big"
            delta < 0 -> "down"
            delta == 0 -> "flat"
            delta < DELTA_BIG -> "up"
            else -> "up-big"
        }
}
