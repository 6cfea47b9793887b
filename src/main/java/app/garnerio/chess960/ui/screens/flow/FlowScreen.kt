package app.garnerio.chess960.ui.screens.flow

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.flow.FlowGoal
import app.garnerio.chess960.flow.GoalKind
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.QualityBadge
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.moveClassColor
import app.garnerio.chess960.ui.components.moveClassSymbol
import app.garnerio.rules.Color
import kotlinx.coroutines.delay

/**
 * Flow mode: one puzzle after another on the board, with goal, streak and timer above it and the
 * result, solution review and next controls below. A swipe up skips or advances. Exiting ends
 * the session and shows its summary; leaving the summary goes [onBack].
 */
@Composable
fun FlowScreen(onBack: () -> Unit, viewModel: FlowViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val onExit = remember(viewModel) { FlowScreenExit(viewModel) }
    val onOnboardingNext = remember(viewModel) { FlowScreenOnboardingNext(viewModel) }
    val onSquareTap = remember(viewModel) { FlowBoardSquareTap(viewModel) }
    val onDragStart = remember(viewModel) { FlowBoardDragStart(viewModel) }
    val onDrop = remember(viewModel) { FlowBoardDrop(viewModel) }

    // Back ends the session first; the summary then leaves through onBack.
    BackHandler(enabled = ui.summary == null) { onExit() }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { viewModel.onScreenStop() }
    LifecycleEventEffect(Lifecycle.Event.ON_START) { viewModel.onScreenStart() }

    Scaffold(modifier = Modifier.fillMaxSize()) { inner ->
        val summary = ui.summary
        if (summary != null) {
            FlowSummaryContent(summary, onBack, Modifier.fillMaxSize().padding(inner).padding(20.dp))
            return@Scaffold
        }
        GameLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(8.dp)
                .pointerInput(viewModel) { awaitEachGesture { awaitSwipeUp(viewModel::onSwipeNext) } },
            top = { FlowHeader(ui) },
            bottom = {
                FlowFooter(ui, viewModel)
                TextButton(onClick = onExit, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Text(stringResource(R.string.flow_exit))
                }
            },
            board = { boardModifier ->
                val board = ui.displayBoard
                when {
                    board != null -> BoardView(
                        gameState = board,
                        orientation = ui.orientation,
                        selected = ui.selected,
                        legalTargets = ui.legalTargets,
                        lastMove = ui.displayLastMove,
                        captureEvent = null,
                        interactive = ui.interactive,
                        captureAnimationsEnabled = false,
                        shortAnimations = true,
                        successSquares = ui.displaySuccessSquares,
                        qualityBadge = ui.moveBadge?.let {
                            QualityBadge(it.square, moveClassSymbol(it.moveClass), moveClassColor(it.moveClass))
                        },
                        // Once the puzzle is over, a tap on the board steps the review or advances.
                        onSquareTap = if (ui.interactive) onSquareTap else { _ -> viewModel.onTapAdvance() },
                        onDragStart = onDragStart,
                        onDrop = onDrop,
                        modifier = boardModifier,
                    )
                    ui.phase == FlowPhase.EMPTY -> Box(boardModifier, contentAlignment = Alignment.Center) {
                        Text(stringResource(R.string.flow_empty))
                    }
                    else -> Box(boardModifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
            },
        )
    }

    if (ui.onboardingStep > 0 && ui.summary == null) {
        val text = when (ui.onboardingStep) {
            1 -> R.string.flow_onboarding_auto
            2 -> R.string.flow_onboarding_streak
            3 -> R.string.flow_onboarding_review
            else -> R.string.flow_onboarding_timer
        }
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { Button(onClick = onOnboardingNext) { Text(stringResource(R.string.flow_onboarding_next)) } },
            text = { Text(stringResource(text)) },
        )
    }
}

/** Streak, solved count and rating trend, the puzzle's goal and type, and the timer. */
@Composable
private fun FlowHeader(ui: FlowUiState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(chessStringResource(R.string.flow_streak_chip, ui.streak), style = MaterialTheme.typography.titleSmall)
        Text(chessStringResource(R.string.flow_solved_chip, ui.sessionSolved), style = MaterialTheme.typography.titleSmall)
        when (ui.trend) {
            FlowTrend.UP -> Text("▲ " + stringResource(R.string.flow_trend_up), color = MaterialTheme.colorScheme.primary)
            FlowTrend.DOWN -> Text("▼ " + stringResource(R.string.flow_trend_down), color = MaterialTheme.colorScheme.error)
            FlowTrend.NONE -> {}
        }
    }
    ui.goal?.let { goal ->
        Text(
            stringResource(R.string.flow_goal_chip) + ": " + goalText(goal) + " · " + stringResource(
                if (ui.orientation == Color.WHITE) R.string.flow_goal_side_white else R.string.flow_goal_side_black
            ),
            style = MaterialTheme.typography.titleMedium,
        )
    }
    ui.typeName?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
    ui.typeDesc?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    val total = ui.timerTotalMs
    val endsAt = ui.timerEndsAtMs
    if (total != null && endsAt != null && ui.phase == FlowPhase.SOLVING) {
        var left by remember(endsAt) { mutableFloatStateOf(1f) }
        LaunchedEffect(endsAt) {
            while (true) {
                left = ((endsAt - System.currentTimeMillis()).toFloat() / total).coerceIn(0f, 1f)
                if (left <= 0f) break
                delay(200)
            }
        }
        val desc = stringResource(R.string.flow_timer_desc)
        LinearProgressIndicator(
            progress = { left },
            color = if (ui.timerWarning) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).semantics { contentDescription = desc },
        )
    }
}

@Composable
private fun goalText(goal: FlowGoal): String = when (goal.kind) {
    GoalKind.MATE -> goal.mateIn?.let { chessStringResource(R.string.flow_goal_mate, it) }
        ?: stringResource(R.string.flow_goal_mate_any)
    GoalKind.WIN_PIECE -> stringResource(R.string.flow_goal_win_piece)
    GoalKind.WIN_MATERIAL -> stringResource(R.string.flow_goal_win_material)
    GoalKind.ADVANTAGE -> stringResource(R.string.flow_goal_advantage)
    GoalKind.BEST_MOVE -> stringResource(R.string.flow_goal_best_move)
}

/** Below the board: the reveal button while solving; the result, review and next afterwards. */
@Composable
private fun FlowFooter(ui: FlowUiState, viewModel: FlowViewModel) {
    when (ui.phase) {
        FlowPhase.SOLVING -> OutlinedButton(onClick = viewModel::onRevealSolution, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.flow_show_solution))
        }
        FlowPhase.SOLVED, FlowPhase.FAILED -> {
            val solved = ui.phase == FlowPhase.SOLVED
            ResultPanel(
                kind = if (solved) ResultKind.SUCCESS else ResultKind.FAIL,
                title = when {
                    solved -> stringResource(R.string.puzzle_solved)
                    ui.timedOut -> stringResource(R.string.flow_timeout_title)
                    else -> stringResource(R.string.puzzle_failed)
                },
                text = ui.solutionText ?: ui.refuteText,
            ) {
                if (ui.solution == null) {
                    OutlinedButton(onClick = viewModel::onRevealSolution) { Text(stringResource(R.string.flow_show_solution)) }
                } else {
                    OutlinedButton(onClick = viewModel::onSolutionPlayPause) {
                        Text(stringResource(if (ui.solutionPlaying) R.string.flow_solution_pause else R.string.flow_solution_play))
                    }
                }
                Button(onClick = viewModel::onNextClick) { Text(stringResource(R.string.flow_next)) }
            }
            val line = ui.solution
            val frame = ui.solutionFrame
            if (line != null && frame != null && line.lastFrame > 0) {
                Text(stringResource(R.string.flow_solution_label), style = MaterialTheme.typography.labelLarge)
                Slider(
                    value = frame.toFloat(),
                    onValueChange = { viewModel.onSolutionSeek(it.toInt()) },
                    valueRange = 0f..line.lastFrame.toFloat(),
                    steps = (line.lastFrame - 1).coerceAtLeast(0),
                )
            }
        }
        FlowPhase.LOADING, FlowPhase.EMPTY -> {}
    }
}

/** The session's summary, shown once the session ends. */
@Composable
private fun FlowSummaryContent(summary: FlowSummary, onBack: () -> Unit, modifier: Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.flow_summary_title), style = MaterialTheme.typography.headlineSmall)
        Text(chessStringResource(R.string.flow_summary_solved, summary.solved))
        Text(chessStringResource(R.string.flow_summary_streak, summary.bestStreak))
        val seconds = summary.durationMs / 1000
        val time = stringResource(R.string.flow_duration_mm_ss, (seconds / 60).toInt(), (seconds % 60).toInt())
        Text(chessStringResource(R.string.flow_summary_time, time))
        Text(chessStringResource(R.string.flow_summary_accuracy, summary.accuracyPercent))
        Text(chessStringResource(R.string.flow_summary_level, summary.rating))
        Text(chessStringResource(R.string.flow_summary_best, summary.bestRatingEver))
        Button(onClick = onBack) { Text(stringResource(R.string.flow_exit)) }
    }
}
