/*
 * Draws the course screen and its cards from the state that CourseViewModel publishes.
 * CourseScreen collects that state once and hands both the view model and the State holder to a
 * remembered CourseContent, whose ContentColumn fills a scrolling, width-limited column. The cards
 * take a CourseUiState snapshot and report taps through callbacks, so they hold no state of their
 * own. The reminder dialog keeps its choices in local state until they are handed to the view
 * model, and on Android 13 and later that step also requests the notification permission.
 */
package app.garnerio.chess960.ui.screens.course

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.data.PackDownload
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.theme.Dimens

@Composable
fun CourseScreen(
    onStartDay: (Int) -> Unit,
    viewModel: CourseViewModel = hiltViewModel(),
) {
    // The State holder is kept apart from its value so that CourseContent can be handed the holder
    // itself.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Reading the value here makes CourseScreen recompose on every state change, which the dialog
    // condition below depends on.
    val state = uiState.value
    // The key is the State holder, not the snapshot, and collectAsStateWithLifecycle keeps
    // returning the same holder, so this instance is rebuilt only when the view model or
    // onStartDay changes.
    val content = remember(viewModel, uiState, onStartDay) { CourseContent(viewModel, uiState, onStartDay) }

    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
    ) { padding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            maxWidth = Dimens.contentMaxWidth,
        ) {
            // ContentColumn here is called as a member of CourseContent inside the column scope
            // that the imported ContentColumn provides.
            with(content) { ContentColumn() }
        }
    }

    // The dialog appears only while both flags are true; clearing either one removes it and its
    // launcher from the composition.
    if (state.askReminder && state.available) {
        // The notification permission is requested only when the user confirms the reminder
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { _ -> }
        // Confirming and dismissing both end in confirmReminder, so each way of closing the dialog
        // reports the current switch and time.
        ReminderOnboardingDialog(
            initialEnabled = state.reminderEnabled,
            initialMinute = state.reminderMinute,
            onConfirm = { enabled, minute ->
                viewModel.confirmReminder(enabled, minute)
                if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices skip the request; the result callback ignores the outcome.
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                }
            },
        )
    }
}

/**
 * Shows solved out of total as a ring with a text label in its centre.
 */
@Composable
internal fun DayRing(solved: Int, total: Int, modifier: Modifier = Modifier) {
    Box(modifier = modifier.size(140.dp), contentAlignment = Alignment.Center) {
        // Dividing by total is guarded because 0/0 in floats gives NaN; with total 0 the ring
        // stays empty, and solved 3 of total 8 fills it to 0.375.
        CircularProgressIndicator(
            progress = { if (total > 0) solved.toFloat() / total else 0f },
            modifier = Modifier.fillMaxSize(),
            strokeWidth = 10.dp,
        )
        Text(
            text = stringResource(R.string.course_ring_progress, solved, total),
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * Shows how many packs are missing and a download control that reflects the current PackDownload
 * state.
 */
@Composable
internal fun DownloadCard(state: CourseUiState, onDownload: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.course_packs_needed, state.missingPacks.size),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // While the download runs only the progress bar is shown, so onDownload can't be
            // tapped again until it fails or returns to idle.
            when (val download = state.download) {
                is PackDownload.Running -> LinearProgressIndicator(
                    progress = { download.progress },
                    modifier = Modifier.fillMaxWidth(),
                )
                is PackDownload.Failed -> {
                    Text(
                        text = stringResource(R.string.course_download_failed),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Retry calls the same onDownload as the first attempt.
                    Button(onClick = onDownload, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.course_download_retry))
                    }
                }
                PackDownload.Idle -> Button(onClick = onDownload, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.course_download))
                }
            }
        }
    }
}

/**
 * Asks whether the daily reminder should be enabled and at what time of day.
 */
@Composable
private fun ReminderOnboardingDialog(
    initialEnabled: Boolean,
    initialMinute: Int,
    onConfirm: (enabled: Boolean, minuteOfDay: Int) -> Unit,
) {
    // remember has no keys, so the initial values are read only on first composition, and later
    // state updates don't overwrite what the user has picked.
    var enabled by remember { mutableStateOf(initialEnabled) }
    var minute by remember { mutableIntStateOf(initialMinute) }

    // Dismissing the dialog keeps the current choice, like confirming it
    AlertDialog(
        onDismissRequest = { onConfirm(enabled, minute) },
        title = { Text(stringResource(R.string.course_reminder_setup_title)) },
        text = {
            Column {
                Text(stringResource(R.string.course_reminder_setup_text))
                Spacer(modifier = Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = enabled, onCheckedChange = { enabled = it })
                    Spacer(modifier = Modifier.height(0.dp))
                    Text(
                        text = stringResource(R.string.course_reminder_enabled),
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
                // The time row is hidden while the reminder is off, but the chosen minute is kept
                // and still passed to onConfirm.
                if (enabled) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextButton(
                            onClick = { minute = (minute - 30 + 24 * 60) % (24 * 60) },
                        ) { Text("-30") }
                        Text(
                            text = stringResource(R.string.time_hh_mm, minute / 60, minute % 60),
                            style = MaterialTheme.typography.titleLarge,
                            textAlign = TextAlign.Center,
                        )
                        TextButton(
                            onClick = { minute = (minute + 30) % (24 * 60) },
                        ) { Text("+30") }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(enabled, minute) }) {
                Text(stringResource(R.string.course_reminder_save))
            }
        },
    )
}

/**
 * Shows the day's theme and lesson, or the milestone texts when the day is a milestone.
 */
@Composable
internal fun ThemeCard(state: CourseUiState) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A milestone overrides the theme name; otherwise a missing theme name falls back to
            // the generic theme title.
            Text(
                text = if (state.milestone) stringResource(R.string.course_milestone_title)
                else state.themeName ?: stringResource(R.string.course_theme_title),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A null lesson text shows as an empty line, so the spacing of the card stays the
            // same.
            Text(
                text = if (state.milestone) stringResource(R.string.course_milestone_lesson)
                else state.lessonText.orEmpty(),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The target rating line appears only for positive values, so zero or negative ratings
            // hide it.
            if (state.targetRating > 0) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.course_target_rating, state.targetRating),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
