/*
 * Draws the lesson's chessboard from the given GameState, highlights the from and to squares of
 * the last move, and shakes the board sideways each time the lesson state's incorrectTick changes.
 * Lesson state is read through the ui lambda, and taps, drag starts and drops go to the view
 * model's handlers.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.rules.GameState

@Composable
internal fun LessonBoard(
    boardModifier: Modifier,
    ui: () -> LessonUiState,
    board: GameState,
    viewModel: LessonViewModel,
) {
    // Horizontal board shake whenever an incorrect move is registered.
    val shake = remember { Animatable(0f) }
    // The effect restarts whenever incorrectTick changes, which cancels any shake still running.
    // The guard skips values of zero or below, so a counter at zero plays no shake.
    LaunchedEffect(ui().incorrectTick) {
        if (ui().incorrectTick > 0) {
            // animateTo suspends, so the offsets play one after another at 50 ms each.
            for (x in SHAKE_OFFSETS) shake.animateTo(x, tween(50))
        }
    }
    // Highlight the from/to squares of the board's last move.
    val visuals = board.lastMove?.let { listOf<VisualMove>(VisualMove(it.from, it.to, null)) } ?: emptyList()
    BoardView(
        gameState = board,
        orientation = ui().orientation,
        selected = ui().selected,
        legalTargets = ui().legalTargets,
        lastMove = visuals,
        null,
        interactive = ui().boardInteractive,
        false,
        false,
        successSquares = ui().successSquares,
        onSquareTap = viewModel::onSquareTap,
        onDragStart = viewModel::onDragStart,
        onDrop = viewModel::onDrop,
        modifier = boardModifier.graphicsLayer { translationX = shake.value },
    )
}
