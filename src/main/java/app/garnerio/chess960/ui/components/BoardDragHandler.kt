/*
 * Turns a drag on the board into a move: the press picks the touched square if it holds a piece of
 * the side to move, the drag adds finger movement to shared state, and the release maps that
 * position to a target square and reports the pair through onDrop.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/** Обработчик перетаскивания фигур на доске. Клетка под пальцем определяется по ширине области ввода
 * и [orientation]; [dragFrom]/[dragOffset] — общее с доской состояние перетаскивания. */
internal class BoardDragHandler(
    private val interactive: Boolean,
    private val orientation: Color,
    private val gameState: GameState,
    private val onDragStart: (Square) -> Unit,
    private val dragFrom: androidx.compose.runtime.MutableState<Square?>,
    private val dragOffset: androidx.compose.runtime.MutableState<Offset>,
    private val onDrop: (Square, Square) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When not interactive, no detector is installed, so drags are ignored.
        if (!interactive) return
        detectDragGestures(
            onDragStart = { offset ->
                val sq = squareAt(offset, size.width.toFloat(), orientation)
                // Схватить можно только фигуру стороны, которая ходит.
                if (sq != null && gameState.board[sq]?.color == gameState.sideToMove) {
                    // If the press is off the board or on the other side's piece, dragFrom stays
                    // null, so onDragEnd clears state without calling onDrop.
                    dragFrom.value = sq
                    // Starts at the press point in input-area pixels; onDrag adds each delta, so
                    // at release it holds the finger position that squareAt maps back with the
                    // same width and orientation.
                    dragOffset.value = offset
                    onDragStart(sq)
                }
            },
            onDrag = { change, drag ->
                change.consume()
                dragOffset.value += drag
            },
            onDragEnd = {
                val from = dragFrom.value
                val to = squareAt(dragOffset.value, size.width.toFloat(), orientation)
                dragFrom.value = null
                if (from != null && to != null) onDrop(from, to)
            },
            onDragCancel = { dragFrom.value = null },
        )
    }
}
