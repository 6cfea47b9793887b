/*
 * Holds a piece, its from and to squares, and a Compose tint color.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.ui.graphics.Color

import app.garnerio.rules.Piece
import app.garnerio.rules.Square

data class GhostHint(
    val from: Square,
    val to: Square,
    val piece: Piece,
    val tint: Color,
)
