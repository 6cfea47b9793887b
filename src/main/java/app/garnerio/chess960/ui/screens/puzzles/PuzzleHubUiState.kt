/*
 * Puzzle hub screen state, defaulting to a 1000 rating, zero streak and count, and no themes or
 * paths.
 */
package app.garnerio.chess960.ui.screens.puzzles

data class PuzzleHubUiState(
    val playerRating: Int = 1000,
    val dailyStreak: Int = 0,
    val dailySolved: Boolean = false,
    val totalCount: Int = 0,
    val themes: Map<String, Int> = emptyMap(),
    val paths: List<PathCard> = emptyList(),
)
