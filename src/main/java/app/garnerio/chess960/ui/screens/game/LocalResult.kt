/*
 * Represents a finished local game as either one color's win or a draw, each with its reason.
 */
package app.garnerio.chess960.ui.screens.game

import app.garnerio.rules.Color

/** A finished local game's result. */
sealed interface LocalResult {
    data class Win(val winner: Color, val reason: WinReason) : LocalResult
    data class Draw(val reason: DrawReason) : LocalResult
}
