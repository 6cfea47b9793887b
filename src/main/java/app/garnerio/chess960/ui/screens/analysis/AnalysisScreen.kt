package app.garnerio.chess960.ui.screens.analysis

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.AdviceArrow
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.ClassBadge
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.QualityBadge
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.moveClassColor
import app.garnerio.chess960.ui.components.moveClassSymbol
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType

/**
 * Game review of the last finished game: progress while the engine works, then the moves with
 * their classes, the board at the selected move (or its best move) and a way to play on from it.
 */
@Composable
fun AnalysisScreen(
    onPlayOn: () -> Unit,
    viewModel: AnalysisViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        if (state.error) {
            Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.analysis_no_game))
            }
            return@Scaffold
        }
        val selected = state.selectedMove
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(8.dp),
            top = {
                Text(stringResource(R.string.analysis_title), style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(8.dp))
                if (state.loading) {
                    LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
                    Text(chessStringResource(R.string.analysis_progress, (state.progress * 100).toInt()))
                    Spacer(Modifier.height(8.dp))
                }
            },
            moveLog = {
                state.analysis?.let { analysis ->
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        analysis.moves.forEachIndexed { index, move ->
                            val number = if (move.mover == Color.WHITE) "${index / 2 + 1}. " else ""
                            Text(
                                text = number + move.san + moveClassSymbol(move.classification),
                                color = moveClassColor(move.classification),
                                fontWeight = if (index == state.selectedPly) FontWeight.Bold else null,
                                modifier = Modifier.clickable { viewModel.selectPly(index) }.padding(4.dp),
                            )
                        }
                    }
                }
            },
            bottom = {
                Spacer(Modifier.height(8.dp))
                val analysis = state.analysis
                if (selected != null && analysis != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(selected.san, style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.padding(4.dp))
                        ClassBadge(selected.classification)
                        if (state.selectedPly == analysis.keyMomentPly) {
                            Spacer(Modifier.padding(4.dp))
                            Text(stringResource(R.string.analysis_key_moment), color = Palette.gold)
                        }
                    }
                    selected.bestMoveSan?.let {
                        Text("${stringResource(R.string.analysis_best_move)}: $it")
                    }
                    Text(chessStringResource(R.string.analysis_elapsed, "${analysis.elapsedMs / 1000} s"))
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    if (selected?.bestMoveUci != null) {
                        TextButton(onClick = viewModel::toggleShowBest) {
                            Text(stringResource(R.string.analysis_show_best))
                        }
                    }
                    TextButton(onClick = { if (viewModel.prepareResume()) onPlayOn() }, enabled = selected != null) {
                        Text(stringResource(R.string.analysis_resume))
                    }
                }
            },
            board = { boardModifier ->
                val board = state.boardState ?: return@GameLayout
                // With showBest the board is the position before the move and the arrow its best
                // move; otherwise the played move is highlighted and marked with its class.
                val best = selected?.bestMoveUci?.takeIf { state.showBest }?.let(Move::fromUci)
                BoardView(
                    gameState = board,
                    orientation = Color.WHITE,
                    selected = null,
                    legalTargets = emptySet(),
                    lastMove = if (selected != null && best == null) {
                        listOf(VisualMove(selected.move.from, selected.move.to))
                    } else {
                        emptyList()
                    },
                    captureEvent = null,
                    interactive = false,
                    captureAnimationsEnabled = false,
                    shortAnimations = false,
                    adviceArrows = best?.let {
                        listOf(AdviceArrow(it.from, it.to, board.board[it.from]?.type == PieceType.KNIGHT, Palette.success))
                    } ?: emptyList(),
                    qualityBadge = selected?.takeIf { best == null }?.let {
                        QualityBadge(it.move.to, moveClassSymbol(it.classification), moveClassColor(it.classification))
                    },
                    modifier = boardModifier,
                )
            },
        )
    }
}
