/*
 * Puzzle path card data. A path with total zero never counts as complete.
 */
package app.garnerio.chess960.ui.screens.puzzles

data class PathCard(
    val id: String,
    val title: String,
    val desc: String,
    val primary: Boolean,
    val total: Int,
    val solved: Int,
    val entryRating: Int,
) {
    val complete: Boolean get() = total > 0 && solved >= total
}
