/*
 * Supplies the settings column's sections and the small private rows they are built from: a
 * heading, a dimmed note, a label with a switch and a radio row. Each section shows the values
 * passed in and reports changes through callbacks, holding only transient UI state itself. The two
 * sliders keep a local value while dragged and report it only on release. That local value is
 * keyed on the incoming saved value, so a newly saved one replaces it. The updates section alone
 * reads a view model directly, the activity-level update one, and collects its state.
 */
package app.garnerio.chess960.ui.screens.settings

import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.R
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.ui.components.KingHighlight
import app.garnerio.chess960.ui.components.NotationStyle
import app.garnerio.chess960.ui.update.ManualCheck
import app.garnerio.chess960.ui.update.activityUpdateViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** A section heading, 8dp above its content. */
@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
}

/** A secondary line under a heading or a switch. */
@Composable
private fun Note(text: String) {
    // The 0.7 alpha dims the note against the current theme's surface colour.
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
    )
}

/** A label with a switch at the row's end. */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label's weight of 1 takes the free width, pushing the switch to the row's end.
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** One choice of a single-choice list: a radio button and its label; the whole row is tappable. */
@Composable
internal fun LanguageRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // Both the row's selectable modifier and the radio button call onClick, so a tap anywhere on
    // the row selects it. The row is reused for every single-choice list in this file, not only
    // languages.
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/** Usage statistics: the opt-in switch, the privacy policy and the id reset. */
@Composable
internal fun AnalyticsSection(
    analyticsEnabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onAction: () -> Unit,
) {
    // Plain remember keeps the confirmation only while this section stays composed; leaving the
    // screen or a configuration change clears it.
    var resetDone by remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    SectionTitle(stringResource(R.string.settings_analytics))
    Note(stringResource(R.string.settings_analytics_desc))
    SwitchRow(stringResource(R.string.settings_analytics_enabled), analyticsEnabled, onEnabledChange)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Opens Constants.PRIVACY_URL through the composition's URI handler.
        TextButton(onClick = { uriHandler.openUri(Constants.PRIVACY_URL) }) {
            Text(stringResource(R.string.settings_analytics_privacy))
        }
        // The flag is set right after onAction returns, with no result from it, so the done note
        // follows any tap.
        TextButton(onClick = { onAction(); resetDone = true }) {
            Text(stringResource(R.string.settings_analytics_reset))
        }
    }
    if (resetDone) Note(stringResource(R.string.settings_analytics_reset_done))
}

/** Board: how the king in check is marked, and the last-move arrow. */
@Composable
internal fun BoardSection(
    kingHighlight: KingHighlight,
    onKingHighlightChange: (KingHighlight) -> Unit,
    lastMoveArrow: Boolean,
    onLastMoveArrowChange: (Boolean) -> Unit,
) {
    SectionTitle(stringResource(R.string.settings_board))
    Text(stringResource(R.string.settings_king_highlight), style = MaterialTheme.typography.bodyLarge)
    // Each pair is a level and its label. A row is selected when its level equals the current one,
    // and a tap reports that level back.
    listOf(
        KingHighlight.OFF to R.string.settings_king_highlight_off,
        KingHighlight.STANDARD to R.string.settings_king_highlight_standard,
        KingHighlight.MAX to R.string.settings_king_highlight_max,
    ).forEach { (level, label) ->
        LanguageRow(stringResource(label), kingHighlight == level) { onKingHighlightChange(level) }
    }
    SwitchRow(stringResource(R.string.settings_last_move_arrow), lastMoveArrow, onLastMoveArrowChange)
}

/** Sound and vibration: sound on/off, its volume (saved when the slider is released) and move haptics. */
@Composable
internal fun SoundSection(
    soundEnabled: Boolean,
    soundVolume: Float,
    moveHaptics: Boolean,
    onSoundEnabledChange: (Boolean) -> Unit,
    onSoundVolumeChange: (Float) -> Unit,
    onMoveHapticsChange: (Boolean) -> Unit,
) {
    // Keyed on soundVolume: dragging changes only this local copy, and when a new saved volume
    // arrives the copy is recreated from it.
    var volume by remember(soundVolume) { mutableFloatStateOf(soundVolume) }
    SectionTitle(stringResource(R.string.settings_sound_section))
    SwitchRow(stringResource(R.string.settings_sound), soundEnabled, onSoundEnabledChange)
    Text(stringResource(R.string.settings_sound_volume), style = MaterialTheme.typography.bodyLarge)
    // Only onValueChangeFinished saves, so a drag produces one write on release, and the slider is
    // disabled while sound is off. Slider steps count the stops between the ends, so
    // SOUND_VOLUME_STEPS - 1 gives SOUND_VOLUME_STEPS equal intervals over the default 0..1 range;
    // with 10 it would stop at 0, 0.1, … 1.0.
    Slider(
        value = volume,
        onValueChange = { volume = it },
        onValueChangeFinished = { onSoundVolumeChange(volume) },
        enabled = soundEnabled,
        steps = Constants.SOUND_VOLUME_STEPS - 1,
    )
    Note(stringResource(R.string.settings_sound_silent_note))
    SwitchRow(stringResource(R.string.settings_move_haptics), moveHaptics, onMoveHapticsChange)
}

/** Flow: the puzzle timer and the solution replay pace. */
@Composable
internal fun FlowSection(
    flowTimerEnabled: Boolean,
    onFlowTimerEnabledChange: (Boolean) -> Unit,
    solutionStepMs: Long,
    onSolutionStepChange: (Long) -> Unit,
) {
    // Holds the pace in milliseconds as a Float for the slider, recreated from solutionStepMs
    // whenever a new saved value arrives.
    var stepMs by remember(solutionStepMs) { mutableFloatStateOf(solutionStepMs.toFloat()) }
    SectionTitle(stringResource(R.string.home_flow))
    SwitchRow(stringResource(R.string.settings_flow_timer), flowTimerEnabled, onFlowTimerEnabledChange)
    Note(stringResource(R.string.settings_flow_timer_desc))
    Spacer(Modifier.height(8.dp))
    // The heading shows the live drag value in seconds, so 1500 ms reads as 1.5 while dragging,
    // before anything is saved.
    Text(
        stringResource(R.string.settings_solution_pace) + ": " +
            stringResource(R.string.settings_solution_pace_seconds, (stepMs / 1000f).toString()),
        style = MaterialTheme.typography.bodyLarge,
    )
    // The step count makes the slider stop every SOLUTION_REPLAY_STEP_GRID_MS. For a range of 500
    // to 3000 with a 250 grid, (2500 / 250) - 1 = 9 inner stops, 11 positions in all. On release
    // the float is truncated to a Long and reported.
    Slider(
        value = stepMs,
        onValueChange = { stepMs = it },
        onValueChangeFinished = { onSolutionStepChange(stepMs.toLong()) },
        valueRange = Constants.SOLUTION_REPLAY_STEP_MIN_MS.toFloat()..Constants.SOLUTION_REPLAY_STEP_MAX_MS.toFloat(),
        steps = ((Constants.SOLUTION_REPLAY_STEP_MAX_MS - Constants.SOLUTION_REPLAY_STEP_MIN_MS) /
            Constants.SOLUTION_REPLAY_STEP_GRID_MS - 1).toInt(),
    )
    Note(stringResource(R.string.settings_solution_pace_desc))
}

/** Move-list notation: piece icons or letters. */
@Composable
internal fun NotationSection(
    notationStyle: NotationStyle,
    onNotationStyleChange: (NotationStyle) -> Unit,
) {
    SectionTitle(stringResource(R.string.settings_notation))
    // Two fixed choices, each selected by equality with the current style.
    LanguageRow(stringResource(R.string.settings_notation_icons), notationStyle == NotationStyle.ICONS) {
        onNotationStyleChange(NotationStyle.ICONS)
    }
    LanguageRow(stringResource(R.string.settings_notation_letters), notationStyle == NotationStyle.LETTERS) {
        onNotationStyleChange(NotationStyle.LETTERS)
    }
}

/** Commentary: on/off, lessons only, and which character comments. */
@Composable
internal fun CommentarySection(
    commentaryEnabled: Boolean,
    commentaryLearnOnly: Boolean,
    commentator: String,
    commentators: List<CommentatorOption>,
    onCommentaryEnabledChange: (Boolean) -> Unit,
    onCommentaryLearnOnlyChange: (Boolean) -> Unit,
    onCommentatorChange: (String) -> Unit,
) {
    SectionTitle(stringResource(R.string.settings_commentary))
    SwitchRow(stringResource(R.string.settings_commentary_enabled), commentaryEnabled, onCommentaryEnabledChange)
    // Returning here hides the learn-only switch and the character list while commentary is off;
    // their saved values are neither read nor changed here.
    if (!commentaryEnabled) return
    SwitchRow(stringResource(R.string.settings_commentary_learn_only), commentaryLearnOnly, onCommentaryLearnOnlyChange)
    Text(stringResource(R.string.settings_commentary_character), style = MaterialTheme.typography.bodyLarge)
    // A row is selected when its id equals commentator; an id matching no option leaves every row
    // unselected.
    commentators.forEach { option ->
        LanguageRow("${option.emoji} ${option.name}", commentator == option.id) { onCommentatorChange(option.id) }
    }
}

/** Move quality marks in the analysis. */
@Composable
internal fun MoveQualitySection(
    moveQuality: Boolean,
    onMoveQualityChange: (Boolean) -> Unit,
) {
    SectionTitle(stringResource(R.string.settings_move_quality))
    SwitchRow(stringResource(R.string.settings_move_quality_toggle), moveQuality, onMoveQualityChange)
    Note(stringResource(R.string.settings_move_quality_desc))
}

/** Mentors: the post-game hints. */
@Composable
internal fun MentorSection(
    mentorPostHints: Boolean,
    onMentorPostHintsChange: (Boolean) -> Unit,
) {
    SectionTitle(stringResource(R.string.settings_mentor))
    SwitchRow(stringResource(R.string.settings_mentor_post_hints), mentorPostHints, onMentorPostHintsChange)
    Note(stringResource(R.string.settings_mentor_post_hints_desc))
}

/** The daily course reminder: on/off and its time (minutes from midnight), picked in a time dialog. */
@Composable
internal fun CourseReminderSection(
    courseReminderEnabled: Boolean,
    courseReminderMinute: Int,
    onCourseReminderEnabledChange: (Boolean) -> Unit,
    onCourseReminderMinuteChange: (Int) -> Unit,
) {
    // The time dialog needs an Android context, taken from the composition.
    val context = LocalContext.current
    SectionTitle(stringResource(R.string.settings_course_reminder))
    SwitchRow(stringResource(R.string.settings_course_reminder), courseReminderEnabled, onCourseReminderEnabledChange)
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.settings_course_reminder_time),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // Disabled while the reminder is off. The dialog opens at the saved time in 24-hour mode
        // and reports minutes from midnight: 450 opens as 7:30, and picking 21:05 reports 21 * 60
        // + 5 = 1265.
        TextButton(
            enabled = courseReminderEnabled,
            onClick = {
                TimePickerDialog(
                    context,
                    { _, hour, minute -> onCourseReminderMinuteChange(hour * 60 + minute) },
                    courseReminderMinute / 60,
                    courseReminderMinute % 60,
                    true,
                ).show()
            },
        ) {
            // Shows the saved minute as two-digit hours and minutes, so 450 reads 07:30.
            Text("%02d:%02d".format(courseReminderMinute / 60, courseReminderMinute % 60))
        }
    }
}

/** Updates: the automatic check, a manual check through the activity's update host, and About. */
@Composable
internal fun UpdatesSection(
    autoUpdateCheck: Boolean,
    onAutoUpdateCheckChange: (Boolean) -> Unit,
    onAbout: () -> Unit,
) {
    // The update view model comes from activityUpdateViewModel rather than from this screen's own
    // view model, so this section reads the check state directly.
    val updateViewModel = activityUpdateViewModel()
    // Collection pauses while the lifecycle is below STARTED.
    val updateState by updateViewModel.state.collectAsStateWithLifecycle()
    SectionTitle(stringResource(R.string.settings_updates))
    SwitchRow(stringResource(R.string.settings_auto_update), autoUpdateCheck, onAutoUpdateCheckChange)
    Column {
        // Starts a manual check; its result arrives through updateState.manual.
        TextButton(onClick = updateViewModel::checkManually) { Text(stringResource(R.string.update_check)) }
        // A manual check that found nothing newer (or no manifest) says so.
        if (updateState.manual == ManualCheck.UP_TO_DATE) Text(stringResource(R.string.update_up_to_date))
        TextButton(onClick = onAbout) { Text(stringResource(R.string.about_screen_title)) }
    }
}
