/*
 * Immutable value holding solved, failed and skipped counts, best streak, duration in
 * milliseconds, rating figures and accuracy percentage.
 */
package app.garnerio.chess960.ui.screens.flow

data class FlowSummary(
    val solved: Int,
    val failed: Int,
    val skipped: Int,
    val bestStreak: Int,
    val durationMs: Long,
    val ratingDelta: Int,
    val rating: Int,
    val bestRatingEver: Int,
    val accuracyPercent: Int,
)
