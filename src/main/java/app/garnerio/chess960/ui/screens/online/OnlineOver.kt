/*
 * Carries the result of a finished online game, with rating changes nullable.
 */
package app.garnerio.chess960.ui.screens.online

data class OnlineOver(
    val result: String,
    val reason: String,
    val myDelta: Int?,
    val myNewRating: Int?,
)
