package app.garnerio.chess960.ui.components

import app.garnerio.rules.Piece
import app.garnerio.rules.Square

/** Событие взятия для одноразовой вспышки на клетке [square], где оно произошло.
 * [giantSlayer] — взятие «Гигант-Убийцей». [id] отличает события друг от друга, в том числе
 * два подряд взятия на одной клетке. */
data class CaptureEvent(val square: Square, val captured: Piece, val giantSlayer: Boolean, val id: Long)
