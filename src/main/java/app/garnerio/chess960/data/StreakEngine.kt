package app.garnerio.chess960.data

/**
 * The review-streak engine. One calendar day with activity counts once; consecutive days
 * build the streak. A missed day doesn't erase the streak outright but arms a one-tap
 * repair.
 *
 * Pure: no android imports, no storage. [State] and [Result] are plain values; callers
 * persist [State] however they wish. A "day" is an epoch-day `Long`.
 */
object StreakEngine {

    const val FREEZE_MAX = 1
    const val FREEZE_EARN_DAYS = 7

    val MILESTONES = listOf(3, 7, 10, 30, 100, 365)

    data class State(
        val streak: Int = 0,
        val lastActiveEpochDay: Long = 0L,
        val freezes: Int = 0,
        val activeDaysTowardFreeze: Int = 0,
        /** 0 = nothing to repair. Otherwise the streak lost and the day it ended. */
        val brokenStreak: Int = 0,
        val brokenAtEpochDay: Long = 0L,
    )

    data class Result(
        val state: State,
        /** Set on the exact activity that reaches a celebration milestone; else null. */
        val milestone: Int? = null,
        /** True when a banked Streak Freeze absorbed the missed day instead. */
        val freezeUsed: Boolean = false,
    )

    /** Record that the user did a review today. */
    fun onActivity(state: State, todayEpochDay: Long): Result {
        // Already counted today — idempotent, nothing changes.
        if (todayEpochDay == state.lastActiveEpochDay && state.streak > 0) return Result(state)

        val gap = todayEpochDay - state.lastActiveEpochDay
        val (newStreak, freezes, freezeUsed) = when {
            // A gap of 2 means one missed day, and only a banked freeze bridges it; streak 0 or a
            // longer gap starts over at 1.
            state.streak == 0 || gap > 2 -> Triple(1, state.freezes, false)
            gap == 1L -> Triple(state.streak + 1, state.freezes, false)
            state.freezes > 0 -> Triple(state.streak + 1, state.freezes - 1, true)
            else -> Triple(1, state.freezes, false) // no freeze banked → reset
        }

        // Losing a streak of just 1 arms no repair. The break is stamped with the day activity
        // resumed, so repair grace runs from that day.
        val broke = newStreak == 1 && state.streak > 1
        // A break still within its grace stays armed through other activity.
        val repairable = canRepair(state, todayEpochDay)
        var toward = state.activeDaysTowardFreeze + 1
        var earned = freezes
        // While freezes sit at FREEZE_MAX, toward keeps climbing without reset. A spent freeze is
        // then re-earned in the same call.
        if (toward >= FREEZE_EARN_DAYS && earned < FREEZE_MAX) {
            earned++
            toward = 0
        }

        val next = State(
            streak = newStreak,
            lastActiveEpochDay = todayEpochDay,
            freezes = earned,
            activeDaysTowardFreeze = toward,
            brokenStreak = if (broke) state.streak else if (repairable) state.brokenStreak else 0,
            brokenAtEpochDay = if (broke) todayEpochDay else if (repairable) state.brokenAtEpochDay else 0L,
        )
        // Same-day repeats return early, so a milestone fires at most once per streak value.
        // Repair never reports one.
        return Result(next, milestone = newStreak.takeIf { it in MILESTONES }, freezeUsed = freezeUsed)
    }

    /**
     * True when a streak was recently lost and the repair grace has not expired. Grace lasts
     * through the day after the break; after that the prior streak is gone.
     */
    fun canRepair(state: State, todayEpochDay: Long): Boolean =
        state.brokenStreak > 0 && (todayEpochDay - state.brokenAtEpochDay) <= 1

    /** One-tap repair: restore the broken streak and count today as active. */
    fun repair(state: State, todayEpochDay: Long): State {
        if (!canRepair(state, todayEpochDay)) return state
        // Example: broken 12 becomes 13 with today counted. This replaces the 1 set by the
        // resuming activity, and freezes stay as they are.
        return state.copy(
            streak = state.brokenStreak + 1,
            lastActiveEpochDay = todayEpochDay,
            brokenStreak = 0,
            brokenAtEpochDay = 0L,
        )
    }

    /**
     * The streak as the user should *see* it today. A streak survives one unrecorded day, so
     * it only reads 0 once a second day (or more) goes by with neither a review nor a freeze
     * to cover it.
     */
    fun displayStreak(state: State, todayEpochDay: Long): Int = when {
        state.streak == 0 -> 0
        todayEpochDay - state.lastActiveEpochDay <= 1 -> state.streak
        // A freeze covers one more unrecorded day, and only while it is still banked.
        todayEpochDay - state.lastActiveEpochDay == 2L && state.freezes > 0 -> state.streak
        else -> 0
    }
}
