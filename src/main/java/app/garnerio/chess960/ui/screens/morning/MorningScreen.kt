/*
 * Shows the morning ritual from MorningViewModel's state, which is refreshed on every resume.
 * Streak, the position of the day, the daily puzzle card, a fact, the daily goal and the
 * notification switches are laid out in one scrolling column. Every change goes through a view
 * model method, while onGame and onDaily carry navigation out of the screen. A milestone dialog
 * overlays the column whenever the state holds a milestone.
 */
package app.garnerio.chess960.ui.screens.morning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.data.MorningRepository
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.rules.Chess960
import app.garnerio.rules.Color

/**
 * The morning ritual: streak, the position of the day (played through [onGame]), the daily puzzle
 * ([onDaily]) with its share card, a fact, the daily goal and the notification switches.
 */
@Composable
fun MorningScreen(
    onDaily: () -> Unit,
    onGame: (sp: Int) -> Unit,
    viewModel: MorningViewModel = hiltViewModel(),
) {
    // Delegated with by, so ui is always the latest collected value. Collection pauses below
    // STARTED.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // Coming back from the daily puzzle or a game shows the new solve and goal progress.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }
    // The context is captured during composition because the share click handler runs outside
    // composition and can't read LocalContext.
    val context = LocalContext.current

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.morning_title), style = MaterialTheme.typography.headlineMedium)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(chessStringResource(R.string.morning_streak, ui.streak), style = MaterialTheme.typography.titleMedium)
                // Freezes appear only when positive. With 2 freezes, the label is followed by " ×
                // 2".
                if (ui.freezes > 0) Text(stringResource(R.string.morning_freeze) + " × ${ui.freezes}")
            }
            // The repair button exists only while the state says a repair is possible.
            if (ui.canRepair) {
                OutlinedButton(onClick = viewModel::repair) { Text(stringResource(R.string.morning_repair)) }
            }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.morning_position) + " · SP ${ui.spNumber}", style = MaterialTheme.typography.titleMedium)
                    // The starting position is rebuilt only when spNumber changes, not on every
                    // recomposition.
                    val start = remember(ui.spNumber) { Chess960.initialPosition(ui.spNumber) }
                    // A display-only board: always from White's side, not interactive, with no
                    // selection, targets, highlights or capture animations. aspectRatio(1f) keeps
                    // it square at full width.
                    BoardView(
                        gameState = start,
                        orientation = Color.WHITE,
                        selected = null,
                        legalTargets = emptySet(),
                        lastMove = emptyList(),
                        captureEvent = null,
                        interactive = false,
                        captureAnimationsEnabled = false,
                        shortAnimations = true,
                        modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    )
                    // The same spNumber shown on the board is passed to onGame, so the game starts
                    // from the displayed position.
                    Button(onClick = { onGame(ui.spNumber) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.morning_play_position))
                    }
                }
            }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.puzzles_daily_title), style = MaterialTheme.typography.titleMedium)
                    // Both this status line and the share button below depend on dailySolved.
                    Text(stringResource(if (ui.dailySolved) R.string.puzzles_daily_done else R.string.puzzles_daily_pending))
                    Button(onClick = onDaily, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.puzzles_daily_title))
                    }
                    if (ui.dailySolved) {
                        // The card's strings are resolved here during composition, since the click
                        // handler that renders the card can't call stringResource.
                        val texts = ShareCard.Texts(
                            title = stringResource(R.string.share_card_title),
                            solvedIn = stringResource(R.string.share_card_solved_in),
                            streak = stringResource(R.string.share_card_streak),
                            brand = stringResource(R.string.share_card_brand),
                        )
                        val shareText = stringResource(R.string.share_daily_text)
                        // Seconds are split into minutes and remainder, so 125 gives 2 and 5. With
                        // no solve time, solveTime stays null and null is passed to render.
                        val solveTime = ui.dailySolveSeconds?.let { s ->
                            stringResource(R.string.flow_duration_mm_ss, s / 60, s % 60)
                        }
                        // The card is rendered afresh on each tap, from the values current at that
                        // recomposition.
                        OutlinedButton(onClick = {
                            ShareCard.share(context, ShareCard.render(ui.spNumber, solveTime, ui.streak, texts), shareText)
                        }) { Text(stringResource(R.string.morning_share)) }
                    }
                }
            }

            // A blank fact hides the line entirely.
            if (ui.fact.isNotBlank()) {
                Text(ui.fact, style = MaterialTheme.typography.bodyMedium)
            }

            Text(stringResource(R.string.morning_goal_title), style = MaterialTheme.typography.titleMedium)
            // The ratio is capped at 1. A 10-minute goal with 15 minutes done gives 1.5, shown as
            // a full bar. A goal of 0 shows 0 instead of dividing by zero.
            LinearProgressIndicator(
                progress = { if (ui.goalMinutes > 0) (ui.goalProgress.toFloat() / ui.goalMinutes).coerceAtMost(1f) else 0f },
                modifier = Modifier.fillMaxWidth(),
            )
            // The text gets the uncapped progress, so it can show more than the goal.
            Text(chessStringResource(R.string.morning_goal_progress, ui.goalProgress, ui.goalMinutes))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // There is one chip per goal option. A chip is selected only when goalMinutes
                // equals it exactly, so a goal outside the options leaves every chip unselected.
                MorningRepository.GOAL_OPTIONS.forEach { minutes ->
                    FilterChip(
                        selected = ui.goalMinutes == minutes,
                        onClick = { viewModel.setGoal(minutes) },
                        label = { Text(chessStringResource(R.string.morning_goal_minutes, minutes)) },
                    )
                }
            }

            Text(stringResource(R.string.morning_notifications), style = MaterialTheme.typography.titleMedium)
            // Each row passes its own key constant and the new checked value to setNotify. The
            // switch shows the stored setting, so it moves only once the state updates.
            NotifyRow(R.string.morning_notify_morning, ui.settings.notifyMorning) { viewModel.setNotify(MorningViewModel.NOTIFY_MORNING, it) }
            NotifyRow(R.string.morning_notify_evening, ui.settings.notifyEvening) { viewModel.setNotify(MorningViewModel.NOTIFY_EVENING, it) }
            NotifyRow(R.string.morning_notify_arena, ui.settings.notifyArena) { viewModel.setNotify(MorningViewModel.NOTIFY_ARENA, it) }
        }
    }

    // Both the dismiss request and the button call dismissMilestone. The dialog stays until the
    // state's milestone becomes null.
    ui.milestone?.let { days ->
        AlertDialog(
            onDismissRequest = viewModel::dismissMilestone,
            confirmButton = { TextButton(onClick = viewModel::dismissMilestone) { Text(stringResource(R.string.course_summary_done)) } },
            title = { Text(stringResource(R.string.morning_milestone_title)) },
            text = { Text(chessStringResource(R.string.morning_milestone_text, days)) },
        )
    }
}

@Composable
private fun NotifyRow(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // weight(1f) on the label keeps the switch at the row's right edge.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
