package app.garnerio.chess960.analytics

import app.garnerio.chess960.data.db.PersonalStatsDao
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * On-device usage statistics for the user's own stats screen, stored through [PersonalStatsDao].
 *
 * Time is accounted for the foreground only and attributed to the current screen: each
 * [onForeground]/[onScreen]/[onBackground] credits the elapsed interval since the previous
 * tick, capped by [MAX_TICK_MS]. Every mutation runs under [mutex] in one long-lived scope.
 */
@Singleton
class PersonalStatsTracker @Inject constructor(
    private val dao: PersonalStatsDao,
    private val scope: CoroutineScope,
) {
    /**
     * Held across the DAO suspensions so that overlapping launches cannot interleave updates to
     * lastTickMs and currentScreen.
     */
    private val mutex = Mutex()

    private var lastTickMs = 0L
    private var currentScreen: String? = null

    /**
     * App entered the foreground: re-base the tick without crediting the gap since the
     * previous session, and record today's day bucket with zero time.
     */
    fun onForeground(nowMs: Long = System.currentTimeMillis()) = scope.launch {
        mutex.withLock {
            // There is no flush here, and onBackground left currentScreen null. Time before the
            // next onScreen counts toward the day only.
            lastTickMs = nowMs
            dao.addDay(currentLocalDay(nowMs), 0)
        }
    }

    /**
     * A new screen became current: flush the interval spent on the previous screen, then
     * switch.
     */
    fun onScreen(rawRoute: String, nowMs: Long = System.currentTimeMillis()) = scope.launch {
        val route = AnalyticsTracker.screenName(rawRoute)
        mutex.withLock {
            flush(nowMs)
            currentScreen = route
        }
    }

    /** App left the foreground: credit the final interval and stop ticking. */
    fun onBackground(nowMs: Long = System.currentTimeMillis()) = scope.launch {
        mutex.withLock {
            flush(nowMs)
            currentScreen = null
        }
    }

    /** Erases the on-device usage statistics. */
    fun reset() = scope.launch {
        mutex.withLock {
            dao.clearDays()
            dao.clearScreens()
            currentScreen = null
            // With the base at zero, the next flush sees dt equal to nowMs, far above MAX_TICK_MS,
            // so it only re-bases and credits nothing.
            lastTickMs = 0
        }
    }

    /** Credits `nowMs - lastTickMs` to the day bucket and the active screen, then moves the base. */
    private suspend fun flush(nowMs: Long) {
        val dt = nowMs - lastTickMs
        lastTickMs = nowMs
        // dt <= 0: clock stepped back — re-base only. dt > the cap: the process was gone
        // (or the phone asleep for hours) — discard rather than credit hours of "usage".
        if (dt <= 0 || dt > MAX_TICK_MS) return
        dao.addDay(currentLocalDay(nowMs), dt)
        currentScreen?.let { dao.addScreen(it, dt) }
    }

    private fun currentLocalDay(nowMs: Long): Long {
        // getOffset includes any daylight-saving shift in force at nowMs, so buckets follow local
        // midnight. For example, 23:30 UTC at a +2h offset yields the next day's index.
        val offset = TimeZone.getDefault().getOffset(nowMs)
        return (nowMs + offset) / DAY_MS
    }

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000

        /**
         * Longest gap credited to a single interval. Longer intervals happen when the
         * process is killed without onBackground and resumed much later; the first event
         * of the new session re-bases to that moment and the gap is never counted.
         */
        const val MAX_TICK_MS = 24L * 60 * 60 * 1000
    }
}
