/*
 * Holds one course day's puzzle results, streak and milestone flag.
 */
package app.garnerio.chess960.ui.screens.puzzles

data class CourseDaySummary(
    val day: Int,
    val solved: Int,
    val failedAttempts: Int,
    val seconds: Int,
    val streak: Int,
    val milestone: Boolean,
)
