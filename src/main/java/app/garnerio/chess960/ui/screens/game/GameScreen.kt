/*
 * Builds the local two-player game screen from GameViewModel's state. GameScreen collects the UI
 * and commentary flows and keeps a ply viewer over the session's game. It then hands the same
 * session snapshot to GameLayout's top, bottom, move-log and board slots. Board input and
 * promotion choices go back to the view model as GameEvent values, while the viewer decides which
 * ply the board and move list show. GameControls keeps its own confirmation flags and sends resign
 * or draw events only after a dialog is confirmed. resultTitle maps each win or draw reason to a
 * string resource.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.PromotionDialog
import app.garnerio.chess960.ui.components.rememberPlyViewer

/** The local two-player game: clocks, board, move list, controls and the result panel. */
@Composable
fun GameScreen(
    onBack: () -> Unit,
    onAnalyze: () -> Unit,
    viewModel: GameViewModel = hiltViewModel(),
) {
    // The State holder is kept rather than unwrapped, so it can be passed whole to the board as
    // uiState and to the top and bottom slots. Collection pauses while the lifecycle is below
    // STARTED.
    val ui = viewModel.uiState.collectAsStateWithLifecycle()
    // Collected here but only used by the bottom slot, which receives the State holder itself.
    val commentary = viewModel.commentary.collectAsStateWithLifecycle()
    // Reading ui.value here means GameScreen recomposes on every UI state change. Every slot then
    // receives this same session snapshot.
    val session = ui.value.session
    // Lets the move list and board show an earlier ply while the live game goes on.
    val viewer = rememberPlyViewer(session.game)

    // innerPadding is applied before the extra 8 dp, so the layout clears the scaffold's insets
    // first. The board slot is given viewer.displayed(session.game), so the board shows the viewed
    // ply, not necessarily the live game.
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(8.dp),
            top = { GameLayoutContent(session = session, ui = ui) },
            bottom = {
                GameLayoutBottomContent(
                    session = session,
                    viewModel = viewModel,
                    commentary = commentary,
                    ui = ui,
                    onAnalyze = onAnalyze,
                    onExit = onBack,
                )
            },
            moveLog = { vertical ->
                GameMoveListContent(
                    history = viewer.history,
                    viewPly = viewer.viewPly,
                    session = session,
                    onSelectPly = viewer::onSelectPly,
                    onReturnToLive = viewer::onReturnToLive,
                    vertical = vertical,
                )
            },
            board = { boardModifier ->
                GameBoardContent(
                    session = session,
                    viewing = viewer.viewing,
                    displayedState = viewer.displayed(session.game),
                    viewModel = viewModel,
                    history = viewer.history,
                    viewPly = viewer.viewPly,
                    onSelectPly = viewer::onSelectPly,
                    uiState = ui,
                    boardModifier = boardModifier,
                )
            },
        )
    }

    // The side to move picks the promotion piece.
    session.pendingPromotion?.let {
        // The dialog is emitted after the Scaffold, so it sits over the layout whenever a
        // promotion is pending. Dismissing sends PromotionCancelled and leaves the outcome of the
        // pending move to the view model.
        PromotionDialog(
            side = session.game.sideToMove,
            onChoose = { type -> viewModel.onEvent(GameEvent.PromotionChosen(type)) },
            onDismiss = { viewModel.onEvent(GameEvent.PromotionCancelled) },
        )
    }
}

/** Resign, draw, flip and settings buttons while the game runs; resign and draw ask first. */
@Composable
internal fun ColumnScope.GameControls(
    ui: GameUiState,
    onEvent: (GameEvent) -> Unit,
) {
    // rememberSaveable keeps an open confirmation across configuration changes such as rotation.
    // False means no dialog is shown.
    var confirmResign by rememberSaveable { mutableStateOf(false) }
    var confirmDraw by rememberSaveable { mutableStateOf(false) }
    // FlowRow wraps the buttons onto further rows when the width can't hold them all.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Resign and draw only raise their confirmation flag here. No event is sent until the
        // dialog's yes button is pressed.
        TextButton(onClick = { confirmResign = true }) { Text(stringResource(R.string.game_resign)) }
        TextButton(onClick = { confirmDraw = true }) { Text(stringResource(R.string.game_draw)) }
        // SessionState.canClaimDraw is false once the session has a result, so this button
        // vanishes when the game ends. A claim is sent at once, with no confirmation.
        if (ui.session.canClaimDraw) {
            TextButton(onClick = { onEvent(GameEvent.DrawClaimed) }) {
                Text(stringResource(R.string.game_claim_draw))
            }
        }
        // Flip and settings send their events immediately. The panel below follows
        // ui.showSettings, not any local flag.
        TextButton(onClick = { onEvent(GameEvent.BoardFlipped) }) { Text(stringResource(R.string.game_flip)) }
        TextButton(onClick = { onEvent(GameEvent.SettingsToggled) }) {
            Text(stringResource(R.string.game_settings))
        }
    }
    // Each switch shows the value from ui.settings and reports a change as an event. The switch
    // therefore moves only when the updated state comes back.
    if (ui.showSettings) {
        val settings = ui.settings
        SettingSwitch(R.string.settings_auto_queen, settings.autoQueen) { onEvent(GameEvent.AutoQueenChanged(it)) }
        SettingSwitch(R.string.settings_capture_animations, settings.captureAnimations) {
            onEvent(GameEvent.CaptureAnimationsChanged(it))
        }
        SettingSwitch(R.string.settings_sound, settings.sound) { onEvent(GameEvent.SoundChanged(it)) }
        SettingSwitch(R.string.settings_haptics, settings.haptics) { onEvent(GameEvent.HapticsChanged(it)) }
        Text(stringResource(R.string.settings_facing))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chips appear in this fixed order. A chip is marked selected only when it equals
            // settings.facingMode, and tapping sends FacingModeChanged even for the chip already
            // selected.
            listOf(
                FacingMode.OFF to R.string.settings_facing_off,
                FacingMode.FACE_TO_FACE to R.string.settings_facing_rotate,
                FacingMode.ROTATE_BOARD to R.string.settings_facing_flip,
            ).forEach { (mode, label) ->
                FilterChip(
                    selected = settings.facingMode == mode,
                    onClick = { onEvent(GameEvent.FacingModeChanged(mode)) },
                    label = { Text(stringResource(label)) },
                )
            }
        }
    }
    if (confirmResign) {
        // On confirmation, ConfirmDialog clears confirmResign before ResignConfirmed is sent.
        ConfirmDialog(
            text = stringResource(R.string.game_resign_confirm),
            onConfirm = { onEvent(GameEvent.ResignConfirmed) },
            onDismiss = { confirmResign = false },
        )
    }
    if (confirmDraw) {
        // Same flow as resign: confirming clears confirmDraw, then sends DrawAgreed.
        ConfirmDialog(
            text = stringResource(R.string.game_draw_confirm),
            onConfirm = { onEvent(GameEvent.DrawAgreed) },
            onDismiss = { confirmDraw = false },
        )
    }
}

/**
 * label is a string resource id, resolved inside the row.
 */
@Composable
private fun SettingSwitch(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the spare width, which keeps the switch at the right
        // edge.
        Text(stringResource(label), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
private fun ConfirmDialog(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The yes button calls onDismiss before onConfirm, so the caller's flag is cleared whatever
    // the event does. Tapping outside or pressing back calls only onDismiss, and no event is sent.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text) },
        confirmButton = {
            TextButton(onClick = { onDismiss(); onConfirm() }) { Text(stringResource(R.string.dialog_yes)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.dialog_no)) } },
    )
}

/** The result panel's title: how the game was won or drawn. */
@Composable
internal fun resultTitle(result: LocalResult): String = stringResource(
    when (result) {
        is LocalResult.Win -> when (result.reason) {
            // Both when expressions cover every enum value with no else branch. A reason added to
            // WinReason or DrawReason without a string here stops compilation.
            WinReason.CHECKMATE -> R.string.result_win_checkmate
            WinReason.TIMEOUT -> R.string.result_win_timeout
            WinReason.RESIGNATION -> R.string.result_win_resign
        }
        is LocalResult.Draw -> when (result.reason) {
            DrawReason.STALEMATE -> R.string.result_draw_stalemate
            DrawReason.FIVEFOLD_REPETITION -> R.string.result_draw_fivefold
            DrawReason.SEVENTY_FIVE_MOVES -> R.string.result_draw_75
            DrawReason.INSUFFICIENT_MATERIAL -> R.string.result_draw_material
            DrawReason.AGREEMENT -> R.string.result_draw_agreement
            DrawReason.CLAIMED -> R.string.result_draw_claimed
            // A timeout against a bare king is a draw with its own string, separate from the
            // win-on-time string.
            DrawReason.TIMEOUT_VS_BARE_KING -> R.string.result_draw_timeout_material
        }
    },
)
