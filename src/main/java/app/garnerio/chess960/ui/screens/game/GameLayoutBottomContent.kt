/*
 * Draws the lower half of the game screen, below the board. It shows the commentary bubble, then
 * the clock for the side in `ui.orientation`, then one of two things: the in-game controls or a
 * finished-game panel. `SessionState` decides whether that clock is active and whether the game
 * has ended. `GameUiState` supplies the orientation and both remaining times.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.learn.commentary.CommentaryBubble
import app.garnerio.chess960.ui.components.ClockBar
import app.garnerio.chess960.ui.components.CommentaryBubbleView
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel
import app.garnerio.rules.Color

/**
 * Declared on `ColumnScope`, so it must be called inside a `Column`, and its children stack into
 * the caller's column.
 */
@Composable
internal fun ColumnScope.GameLayoutBottomContent(
    session: SessionState,
    viewModel: GameViewModel,
    commentary: State<CommentaryBubble?>,
    ui: State<GameUiState>,
    onAnalyze: () -> Unit,
    onExit: () -> Unit,
) {
    CommentaryBubbleView(
        bubble = commentary.value,
    )
    Spacer(Modifier.height(8.dp))

    // My own clock (bottom strip).
    ClockBar(
        color = ui.value.orientation,
        remainingMs = if (ui.value.orientation == Color.WHITE) {
            // The bottom strip follows the orientation side; for example, orientation `WHITE`
            // reads `whiteRemainingMs`, and the strip is active only while the session clock runs
            // for `WHITE`.
            ui.value.whiteRemainingMs
        } else {
            ui.value.blackRemainingMs
        },
        isActive = session.clock.running == ui.value.orientation,
    )
    Spacer(Modifier.height(12.dp))

    // A null result keeps the controls. Any result replaces them with the panel, where only
    // `LocalResult.Draw` is styled `DRAW` and every other result type is styled `SUCCESS`.
    when (val res = session.result) {
        // Each control event goes straight to the view model's `onEvent`.
        null -> GameControls(
            ui = ui.value,
            onEvent = viewModel::onEvent,
        )

        else -> ResultPanel(
            kind = if (res is LocalResult.Draw) ResultKind.DRAW else ResultKind.SUCCESS,
            title = resultTitle(res),
        ) {
            // Analyze and Close only call the caller's callbacks; no navigation happens here.
            TextButton(onClick = onAnalyze) {
                Text(stringResource(R.string.game_analyze))
            }
            TextButton(onClick = onExit) {
                Text(stringResource(R.string.dialog_close))
            }
        }
    }
}
