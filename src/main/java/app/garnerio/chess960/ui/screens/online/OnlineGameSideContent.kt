/*
 * Lays out our side of an online game: commentary bubble, our clock and nickname, then either the
 * end-of-game panel with a hide checkbox or the live controls, and last the opponent's phrase.
 * Whether ui.over is null is the only thing that decides which middle block shows. Game actions go
 * to the view model as events, while report and phrase dialogs are requested only by setting the
 * caller's MutableState flags, so the caller owns those dialogs.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.learn.commentary.CommentaryBubble
import app.garnerio.chess960.ui.components.ClockBar
import app.garnerio.chess960.ui.components.CommentaryBubbleView
import app.garnerio.rules.Color
import app.garnerio.rules.GameState

/** Colonna di una partita online: commento, orologio di noi, pannello stato
 *  (risultato/controlli), frase dell'avversario. Contenuto del body di OnlineGameScreen (Compose). */
@Composable
internal fun ColumnScope.OnlineGameSideContent(
    my: Color,
    myNick: String,
    commentary: CommentaryBubble?,
    ui: OnlineGameUiState,
    viewModel: OnlineGameViewModel,
    onAnalyze: () -> Unit,
    onExit: () -> Unit,
    game: GameState,
    showPhrases: MutableState<Boolean>,
    showReport: MutableState<Boolean>,
    phraseShown: MutableState<Int?>,
    oppNick: String?,
) {
    CommentaryBubbleView(commentary)
    Spacer(Modifier.height(4.dp))
    // The clock reads whiteMs or blackMs by our color and is active only when runningColor equals
    // ours, e.g. playing black while white's clock runs shows a paused bar.
    ClockBar(
        color = my,
        remainingMs = if (my == Color.WHITE) ui.whiteMs else ui.blackMs,
        isActive = ui.runningColor == my,
    )
    Text(myNick, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(8.dp))
    // The lambda ends with Row, which yields Unit, so the run branch below runs only when over is
    // null. Rematch sends RematchAccepted if a rematch is already offered, otherwise
    // RematchOffered, and analysis is allowed only when game has a previous state.
    ui.over?.let { over ->
        OnlineResultPanel(
            over = over,
            myColor = my,
            rematchOffered = ui.rematchOffered,
            canAnalyze = game.previous != null,
            onAnalyze = onAnalyze,
            onRematch = {
                if (ui.rematchOffered) viewModel.onEvent(OnlineGameEvent.RematchAccepted)
                else viewModel.onEvent(OnlineGameEvent.RematchOffered)
            },
            onReport = { showReport.value = true },
            onExit = onExit,
        )
        // "Nascondi": la scelta riparte da false a ogni nuovo finale.
        val hidden = remember(over) { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The tick comes only from local state, never read back from the view model, while
            // each toggle is also sent through setGameHidden.
            Checkbox(
                checked = hidden.value,
                onCheckedChange = { hidden.value = it; viewModel.setGameHidden(it) },
            )
            Text(
                stringResource(R.string.game_hide_web),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    } ?: run {
        // Controls send events straight to the view model; the phrase button only raises
        // showPhrases for the caller to act on.
        OnlineControls(
            ui = ui,
            onEvent = viewModel::onEvent,
            onPhrases = { showPhrases.value = true },
        )
    }
    // A non-null id shows the opponent's phrase under their nickname; this code never clears it.
    phraseShown.value?.let { id ->
        Snackbar(modifier = Modifier.padding(top = 8.dp)) { PhraseText(oppNick, id) }
    }
}
