package app.garnerio.chess960.analytics

/**
 * Default size of both the strong and growth theme lists.
 */
private const val TOP_THEMES = 3

/** Pure statistics over a player's recorded solves: streaks, milestones, solve rate and themes. */
object PersonalStats {

    /** Streak day-count milestones worth marking. */
    val STREAK_MILESTONES = listOf(3, 7, 10, 30, 100, 365)

    /** The next streak milestone strictly above [streak], or null past the last. */
    fun nextMilestone(streak: Int): Int? = STREAK_MILESTONES.firstOrNull { it > streak }

    /** Days left until that next milestone; null past the last one. */
    fun daysToMilestone(streak: Int): Int? = nextMilestone(streak)?.let { it - streak }

    /** Solved ÷ attempted as a whole percentage — 0 when nothing was attempted (no
     *  division by zero). */
    fun solveRatePercent(attempts: Int, solved: Int): Int =
        if (attempts <= 0) 0 else solved * 100 / attempts

    /**
     * Length of the run of consecutive days ending today (or yesterday), over the
     * set of days with recorded solves. Returns 0 when neither today nor yesterday
     * has a recorded solve.
     */
    fun activeDayStreak(days: Collection<Long>, today: Long): Int {
        if (days.isEmpty()) return 0
        // A hash set gives constant-time lookups, and duplicate days collapse so each day counts
        // once.
        val set = days.toHashSet()
        // Falling back to yesterday keeps a streak alive before today's solve is recorded. For
        // example, with days {8, 9, 10} and today 11, the streak is 3.
        val start = when {
            set.contains(today) -> today
            set.contains(today - 1) -> today - 1
            else -> return 0
        }
        var count = 0
        var d = start
        // Walks backwards one day at a time and stops at the first day with no solve.
        while (set.contains(d)) {
            count++
            d--
        }
        return count
    }

    /** Themes with at least one solve, most solved first, up to [limit]; ties keep map order. */
    fun strongThemes(solvedByTheme: Map<String, Int>, limit: Int = TOP_THEMES): List<String> =
        solvedByTheme.entries
            .filter { it.value > 0 }
            .sortedByDescending { it.value }
            .take(limit)
            .map { it.key }

    /** Themes with the fewest (or no) solves first, up to [limit]. */
    fun growthThemes(
        allThemes: Map<String, Int>,
        solvedByTheme: Map<String, Int>,
        limit: Int = TOP_THEMES,
    ): List<String> =
        allThemes.keys
            .sortedBy { solvedByTheme[it] ?: 0 }
            .take(limit)
}
