package app.garnerio.chess960.ui.components

import app.garnerio.rules.Piece
import app.garnerio.rules.Square

/**
 * One piece's travel from [from] to [to] that the board highlights and slides; a castling move
 * is two of them. [movedPiece] is the piece that travelled, when the caller knows it.
 */
data class VisualMove(val from: Square, val to: Square, val movedPiece: Piece? = null)
