/*
 * Draws the puzzle board from the current PuzzleUiState and sends taps, drops and drag starts to
 * PuzzleSolveViewModel. The board's last move, if any, is passed as the only visual move.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.VisualMove

/**
 * The solver's board, drawn once a board is loaded. Moves are only accepted while solving; on a
 * solved puzzle the squares of the final move are highlighted.
 */
internal class PuzzleSolveBoard(
    private val uiState: State<PuzzleUiState>,
    private val viewModel: PuzzleSolveViewModel,
) {
    @Composable
    operator fun invoke(boardModifier: Modifier) {
        // Reading uiState.value here makes this composable recompose whenever the state changes.
        val st = uiState.value
        // With no board loaded, nothing is drawn.
        val board = st.board ?: return
        // The callbacks below are remembered with vm as the key, so the same method references are
        // reused across recompositions until the view model changes.
        val vm = viewModel
        BoardView(
            board,
            st.orientation,
            st.selected,
            st.legalTargets,
            board.lastMove?.let { listOf(VisualMove(it.from, it.to, null)) } ?: emptyList(),
            null,
            st.interactive,
            false,
            true,
            successSquares = if (st.phase == PuzzlePhase.SOLVED) {
                // When there is no last move, both values are null and the set comes out empty.
                setOfNotNull(board.lastMove?.from, board.lastMove?.to)
            } else {
                emptySet()
            },
            onSquareTap = remember(vm) { vm::onSquareTap },
            onDrop = remember(vm) { vm::onDrop },
            onDragStart = remember(vm) { vm::onDragStart },
            modifier = boardModifier,
        )
    }
}
