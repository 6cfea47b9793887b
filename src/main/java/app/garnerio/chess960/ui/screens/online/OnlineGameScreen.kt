package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ClockBar
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.PromotionDialog
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.rememberPlyViewer
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color

import kotlinx.coroutines.delay

/** How long the opponent's phrase stays on screen. */
private const val PHRASE_BANNER_MS = 3000L

/**
 * The online board: the game and its controls in a scaffold, plus the promotion picker,
 * the friendly-phrase picker, the opponent's draw offer and the report dialog.
 *
 *  - [onExit] leaves the screen.
 *  - [onAnalyze] opens the review of the finished game.
 *  - [viewModel] defaults to `hiltViewModel()`.
 */
@Composable
fun OnlineGameScreen(
    onExit: () -> Unit,
    onAnalyze: () -> Unit,
    viewModel: OnlineGameViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val ui by uiState
    val commentary by viewModel.commentary.collectAsStateWithLifecycle()
    val game = ui.game
    // Falls back to white while the colour is unknown. The promotion picker checks ui.myColor
    // itself, so it never relies on this fallback.
    val myColor = ui.myColor ?: Color.WHITE

    // Phrase dialog (tapping "Phrases") and the transient subtitle with the opponent's.
    val phrasesState = remember { mutableStateOf(false) }
    var phrasesOpen by phrasesState
    val bubbleState = remember { mutableStateOf<Int?>(null) }
    var bubble by bubbleState

    // Whether to open the reporting dialog.
    val reportState = remember { mutableStateOf(false) }
    var reportOpen by reportState

    // Every played ply + which one we are looking at and the live/`viewing` flag (the
    // replay navigator). All of it lives in the shared `rememberPlyViewer`.
    val viewer = rememberPlyViewer(game)
    val history = viewer.history
    val viewPly = viewer.viewPly
    val viewing = viewer.viewing
    val onSelectPly = viewer::onSelectPly
    val onReturnToLive = viewer::onReturnToLive

    // Show the peer's phrase as a subtitle for a few seconds when it arrives.
    val incoming = ui.incomingPhrase
    // Keyed on the whole incoming value, so a new phrase cancels the pending delay and restarts
    // the 3000 ms timer. An equal value arriving again does not restart it. A null value leaves
    // the banner alone.
    LaunchedEffect(incoming) {
        if (incoming == null) return@LaunchedEffect
        // Only the index is kept. The text is looked up locally in online_phrase_list.
        bubble = incoming.first
        delay(PHRASE_BANNER_MS)
        bubble = null
    }

    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        if (game == null) {
            // Until the first state arrives: a spinner, or the error and Exit once the session failed.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (ui.fatalError) {
                    Text(stringResource(R.string.online_error), color = Palette.coral)
                    TextButton(onClick = onExit) { Text(stringResource(R.string.online_exit)) }
                } else {
                    CircularProgressIndicator()
                }
            }
            return@Scaffold
        }
        val myNick = if (myColor == Color.WHITE) ui.whiteNick else ui.blackNick
        val oppNick = if (myColor == Color.WHITE) ui.blackNick else ui.whiteNick
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(padding).padding(8.dp),
            top = {
                // The opponent's clock and nick; ours come with the side content.
                ClockBar(
                    color = myColor.opponent,
                    remainingMs = if (myColor == Color.WHITE) ui.blackMs else ui.whiteMs,
                    isActive = ui.runningColor == myColor.opponent,
                )
                Text(oppNick, style = MaterialTheme.typography.titleSmall)
                if (!ui.connected) {
                    Text(stringResource(R.string.online_reconnecting), color = Palette.coral)
                } else if (!ui.opponentConnected) {
                    Text(stringResource(R.string.online_opponent_disconnected), color = Palette.coral)
                }
            },
            moveLog = { wide -> OnlineMoveListContent(wide, history, viewPly, onSelectPly, onReturnToLive, ui) },
            bottom = {
                OnlineGameSideContent(
                    my = myColor,
                    myNick = myNick,
                    commentary = commentary,
                    ui = ui,
                    viewModel = viewModel,
                    onAnalyze = onAnalyze,
                    onExit = onExit,
                    game = game,
                    showPhrases = phrasesState,
                    showReport = reportState,
                    phraseShown = bubbleState,
                    oppNick = oppNick,
                )
            },
        ) { boardModifier ->
            OnlineGameBoardContent(boardModifier, viewing, history, viewPly, game, uiState, myColor, viewModel, onSelectPly)
        }
    }

    // Promotion picker: asks for the piece before the move is sent.
    if (ui.selector.pending != null && ui.myColor != null) {
        // Shown only once our colour is known, so the picker uses our real colour.
        PromotionDialog(
            side = myColor,
            onChoose = { viewModel.onEvent(OnlineGameEvent.PromotionChosen(it)) },
            onDismiss = { viewModel.onEvent(OnlineGameEvent.PromotionCancelled) },
        )
    }

    // Dialog to pick a friendly phrase; its index is sent.
    if (phrasesOpen) {
        // Both picking and cancelling close the picker. A pick also sends the phrase index.
        PhrasePickerDialog(
            onPick = { idx ->
                viewModel.onEvent(OnlineGameEvent.PhraseSent(idx))
                phrasesOpen = false
            },
            onDismiss = { phrasesOpen = false },
        )
    }

    // Draw offer from the rival.
    if (ui.drawOffered && ui.over == null) {
        // Dismissing by tapping outside counts as a decline, not as ignoring the offer. The dialog
        // is hidden as soon as the game is over.
        AlertDialog(
            onDismissRequest = { viewModel.onEvent(OnlineGameEvent.DrawDeclined) },
            confirmButton = {
                TextButton(onClick = { viewModel.onEvent(OnlineGameEvent.DrawAccepted) }) { Text(stringResource(R.string.friends_accept)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onEvent(OnlineGameEvent.DrawDeclined) }) { Text(stringResource(R.string.dialog_no)) }
            },
            text = { Text(stringResource(R.string.online_draw_offered)) },
        )
    }

    // Report dialog: on confirm, reports the opponent with the chosen reason and the
    // block-after-report option.
    if (reportOpen) {
        // The dialog closes right after reportOpponent is called, whatever that call does.
        // Reopening starts again from the default reason.
        ReportDialog(
            onSend = { reason, alsoBlock ->
                viewModel.reportOpponent(reason, alsoBlock)
                reportOpen = false
            },
            onDismiss = { reportOpen = false },
        )
    }

}

/**
 * Controls during the game: phrases, offer a draw and resign, all disabled once the game
 * is over. Resigning asks for confirmation before it is sent.
 */
@Composable
internal fun OnlineControls(
    ui: OnlineGameUiState,
    onEvent: (OnlineGameEvent) -> Unit,
    onPhrases: () -> Unit,
) {
    // Local to the controls, so a pending confirmation is dropped when the game ends and the
    // result panel replaces them.
    var confirmResign by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = onPhrases, enabled = ui.over == null) { Text(stringResource(R.string.online_phrases)) }
        TextButton(onClick = { onEvent(OnlineGameEvent.DrawOffered) }, enabled = ui.over == null) {
            Text(stringResource(R.string.game_draw))
        }
        TextButton(onClick = { confirmResign = true }, enabled = ui.over == null) {
            Text(stringResource(R.string.game_resign))
        }
    }
    if (confirmResign) {
        AlertDialog(
            onDismissRequest = { confirmResign = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmResign = false
                    onEvent(OnlineGameEvent.ResignConfirmed)
                }) { Text(stringResource(R.string.game_resign)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmResign = false }) { Text(stringResource(R.string.dialog_no)) }
            },
            text = { Text(stringResource(R.string.online_resign_confirm)) },
        )
    }
}

@Composable
private fun PhrasePickerDialog(onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    val phrases = stringArrayResource(R.array.online_phrase_list)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.online_cancel_search)) } },
        title = { Text(stringResource(R.string.online_phrases)) },
        text = {
            LazyRow {
                // Each button sends its position in online_phrase_list, not the text. The
                // receiving side turns that index back into text through the same list, so
                // reordering it changes which phrase the peer sees.
                items(phrases.indices.toList()) { idx ->
                    Button(
                        onClick = { onPick(idx) },
                        modifier = Modifier.padding(horizontal = 4.dp)
                    ) { Text(phrases[idx]) }
                }
            }
        },
    )
}

/** The opponent's phrase [idx], after their [nick] when it is known. */
@Composable
internal fun PhraseText(nick: String?, idx: Int) {
    val phrase = phraseText(idx)
    Text(if (nick.isNullOrEmpty()) phrase else stringResource(R.string.online_phrase_from, nick, phrase))
}

/** Text of a friendly phrase by index (0..N-1); empty when out of range. */
@Composable
private fun phraseText(idx: Int): String =
    stringArrayResource(R.array.online_phrase_list).toList().getOrElse(idx) { "" }

/**
 * Result-and-ratings panel: win/draw/loss in words, the ± on the rating if it changed
 * and a pending rematch, and action buttons.
 * The review button is offered only if [canAnalyze] and the game was not aborted.
 */
@Composable
internal fun OnlineResultPanel(
    over: OnlineOver,
    myColor: Color,
    rematchOffered: Boolean,
    canAnalyze: Boolean,
    onAnalyze: () -> Unit,
    onRematch: () -> Unit,
    onReport: () -> Unit,
    onExit: () -> Unit,
) {
    // over.result holds "white", "black", "draw" or "aborted". We win only when it names our
    // colour. Any other value counts as a loss.
    val mine = if (myColor == Color.WHITE) "white" else "black"
    val kind = when {
        over.result == "aborted" -> ResultKind.DRAW
        over.result == "draw" -> ResultKind.DRAW
        over.result == mine -> ResultKind.SUCCESS
        else -> ResultKind.FAIL
    }
    // The aborted case must come first, because an aborted game also has kind DRAW and would
    // otherwise get the draw title.
    val title = when {
        over.result == "aborted" -> stringResource(R.string.online_result_aborted)
        kind == ResultKind.DRAW -> stringResource(R.string.online_result_draw)
        kind == ResultKind.SUCCESS -> stringResource(R.string.online_result_win)
        else -> stringResource(R.string.online_result_loss)
    }
    // Builds the lines of text under the title. It becomes null rather than an empty string when
    // there is nothing to show.
    val lines = buildList {
        over.myDelta?.let { delta ->
            val sign = if (delta >= 0) "+" else ""
            // Positive and zero deltas get an explicit "+": 12 gives "+12", 0 gives "+0", -8 gives
            // "-8". A missing new rating shows as 0.
            add(chessStringResource(R.string.online_rating_delta, "$sign$delta", over.myNewRating ?: 0))
        }
        if (rematchOffered) add(stringResource(R.string.online_rematch_offered))
    }.takeIf { it.isNotEmpty() }?.joinToString("\n")
    ResultPanel(
        kind = kind,
        title = title,
        text = lines,
        actions = {
            // Move review, not offered for aborted games.
            if (canAnalyze && over.result != "aborted") {
                TextButton(onClick = onAnalyze) { Text(stringResource(R.string.game_analyze)) }
            }
            TextButton(onClick = onReport) { Text(stringResource(R.string.report_title)) }
            TextButton(onClick = onExit) { Text(stringResource(R.string.online_exit)) }
            TextButton(onClick = onRematch) {
                // The label depends on whether a rematch was already offered.
                Text(
                    if (rematchOffered) stringResource(R.string.online_rematch_accept)
                    else stringResource(R.string.online_rematch)
                )
            }
        },
    )
}

/**
 * Player-reporting dialog (reason radios + also-block checkbox). "SEND" dispatches
 * [onSend] with the reason and block flag; "CANCEL" closes it without effect. The actual
 * report is made by the ViewModel ([OnlineGameViewModel.reportOpponent]).
 */
@Composable
private fun ReportDialog(onSend: (String, Boolean) -> Unit, onDismiss: () -> Unit) {
    // The key is passed as-is to reportOpponent. The reason starts at "behavior" and blocking
    // starts off each time the dialog opens.
    var reason by remember { mutableStateOf("behavior") }
    var alsoBlock by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSend(reason, alsoBlock) }) { Text(stringResource(R.string.report_send)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.online_cancel_search)) }
        },
        title = { Text(stringResource(R.string.report_title)) },
        text = {
            Column {
                // The keys here must match what reportOpponent expects. The order only affects the
                // order of the radios.
                listOf(
                    "nick" to R.string.report_reason_nick,
                    "behavior" to R.string.report_reason_behavior,
                    "cheating" to R.string.report_reason_cheating,
                ).forEach { (key, resId) ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(
                            selected = reason == key,
                            onClick = { reason = key },
                        )
                        Text(stringResource(resId))
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = alsoBlock, onCheckedChange = { alsoBlock = it })
                    Text(stringResource(R.string.report_also_block))
                }
            }
        },
    )
}
