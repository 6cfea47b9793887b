/*
 * Renders a player-versus-engine game from the view model's UI state, of which only the live part
 * is drawn. State flows one way: the collected state drives the header, board, move list and
 * bottom panel, while board gestures and promotion choices go back through viewModel.host. One ply
 * viewer, built from the current game, is handed to both the move list and the board, so a ply
 * picked in the list and the position shown on the board stay in step. The bottom area shows a
 * back button during play and switches to a result panel once the game status reports it is over.
 * A promotion dialog is drawn over everything whenever a promotion is pending.
 */
package app.garnerio.chess960.ui.screens.enginegame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.LiveBoardPanel
import app.garnerio.chess960.ui.components.MoveListBar
import app.garnerio.chess960.ui.components.MoveVerdictCard
import app.garnerio.chess960.ui.components.PromotionDialog
import app.garnerio.chess960.ui.components.ResultPanel
import app.garnerio.chess960.ui.components.liveResultKind
import app.garnerio.chess960.ui.components.liveResultTitle
import app.garnerio.chess960.ui.components.rememberPlyViewer
import app.garnerio.chess960.ui.components.verdictCardVisible

/** The player vs engine game. */
@Composable
fun EngineGameScreen(
    onExit: () -> Unit,
    onAnalyze: () -> Unit,
    viewModel: EngineGameViewModel = hiltViewModel(),
) {
    // Collecting with the lifecycle pauses collection while the screen is not at least started,
    // and each new state triggers recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.live
    // The viewer is remembered against state.game, so each new game value updates the history and
    // selected ply it exposes.
    val viewer = rememberPlyViewer(state.game)

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(8.dp),
            top = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The click handler is empty, so the chip only labels the opponent and does
                    // nothing when tapped.
                    AssistChip(
                        onClick = {},
                        label = {
                            Text(stringResource(R.string.engine_bot_badge))
                        },
                    )
                    // SpaceBetween pushes this spinner to the opposite end from the chip, and it
                    // shows only while the engine is thinking.
                    if (state.engineThinking) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    }
                }
                Spacer(Modifier.height(8.dp))
            },
            bottom = {
                state.playerVerdict?.takeIf { verdictCardVisible(state) }?.let {
                    // The verdict card needs two things: a non-null playerVerdict and
                    // verdictCardVisible(state) returning true.
                    Spacer(Modifier.height(8.dp))
                    MoveVerdictCard(verdict = it)
                }
                Spacer(Modifier.height(12.dp))
                if (state.game.status.isOver) {
                    // The result panel's kind and title are both derived from the whole live
                    // state, and its two buttons lead either to analysis or out of the screen.
                    ResultPanel(
                        kind = liveResultKind(state),
                        title = liveResultTitle(state),
                        text = stringResource(R.string.result_analyze_hint),
                        actions = {
                            TextButton(onClick = onAnalyze) {
                                Text(stringResource(R.string.game_analyze))
                            }
                            TextButton(onClick = onExit) {
                                Text(stringResource(R.string.dialog_close))
                            }
                        },
                    )
                } else {
                    // With a single child, SpaceEvenly centres the back button across the full
                    // width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        TextButton(onClick = onExit) {
                            Text(stringResource(R.string.engine_back))
                        }
                    }
                }
            },
            moveLog = { rail ->
                Spacer(Modifier.height(12.dp))
                MoveListBar(
                    history = viewer.history,
                    viewPly = viewer.viewPly,
                    isLive = !state.game.status.isOver,
                    vertical = rail,
                    onSelectPly = viewer::onSelectPly,
                    onReturnToLive = viewer::onReturnToLive,
                )
            },
            board = { boardModifier ->
                LiveBoardPanel(
                    live = state,
                    viewer = viewer,
                    onSquareTap = viewModel.host::onSquareTap,
                    onDragStart = viewModel.host::onDragStart,
                    onDrop = viewModel.host::onDrop,
                    modifier = boardModifier,
                )
            },
        )
    }

    // The dialog sits outside the Scaffold so it overlays the whole screen. Only the presence of
    // pendingPromotion matters here, since the dialog gets its colour from sideToMove. Choosing a
    // piece or dismissing the dialog is handled by the host.
    state.pendingPromotion?.let {
        PromotionDialog(
            side = state.game.sideToMove,
            onChoose = viewModel.host::choosePromotion,
            onDismiss = viewModel.host::cancelPromotion,
        )
    }
}
