/*
 * Holds one capture: its square, the piece taken, a flag and an id.
 */
package app.garnerio.chess960.ui.screens.game

import app.garnerio.rules.Piece
import app.garnerio.rules.Square

data class CaptureInfo(
    val square: Square,
    val captured: Piece,
    val giantSlayer: Boolean,
    val id: Long,
)
