/*
 * Plain value holder grouping game, win, hint, undo and advice counts.
 */
package app.garnerio.chess960.data.db

data class MentorHelpTotals(
    val games: Int,
    val wins: Int,
    val cleanWins: Int,
    val hints: Int,
    val undos: Int,
    val adviceGames: Int,
)
