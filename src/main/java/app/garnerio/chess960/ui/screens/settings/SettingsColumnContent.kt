/*
 * Builds the Settings screen's scrolling column as a composable that runs inside a caller's
 * ColumnScope. It draws its content from values fixed when the object is constructed. Each section
 * call gets its current value from a constructor field, or reads it from uiState during
 * composition. It also gets change callbacks that are method references to the view model. Taps go
 * out to those view model setters, and language taps also set the app locales through
 * AppCompatDelegate. Sections render top to bottom in a fixed order, separated by 24dp spacers.
 */
package app.garnerio.chess960.ui.screens.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import app.garnerio.chess960.R
import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.ui.components.KingHighlight
import app.garnerio.chess960.ui.components.NotationStyle

/**
 * The Settings scrolling column: a language picker (`System default` clears
 * the app locales via `AppCompatDelegate.setApplicationLocales(empty)`, a
 * language tag sets that locale explicitly), the privacy switch for hiding
 * games, then the per-feature sections.
 */
internal class SettingsColumnContent(
    private val currentTag: String,
    private val tags: Array<String>,
    private val names: Array<String>,
    private val viewModel: SettingsViewModel,
    private val analyticsEnabled: Boolean,
    private val kingHighlight: KingHighlight,
    private val lastMoveArrow: Boolean,
    private val soundEnabled: Boolean,
    private val soundVolume: Float,
    private val moveHaptics: Boolean,
    private val flowTimerEnabled: Boolean,
    private val moveNotation: NotationStyle,
    private val commentaryEnabled: Boolean,
    private val commentaryLearnOnly: Boolean,
    private val commentator: String,
    private val moveQuality: Boolean,
    private val courseReminderEnabled: Boolean,
    private val courseReminderMinute: Int,
    private val autoUpdateCheck: Boolean,
    private val onAbout: () -> Unit,
    private val hideGames: Boolean,
    private val uiState: State<GameSettings>,
) {
    /**
     * Because this is an operator invoke with a ColumnScope receiver, a caller inside a Column can
     * run it as `content()`. The same receiver is what makes
     * `Modifier.align(Alignment.CenterHorizontally)` on the title available.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            stringResource(R.string.settings_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.headlineMedium,
        )

        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.settings_language),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        // This row is marked selected only when currentTag is empty. Its click clears the app
        // locales without calling viewModel.onLanguageSwitched, whereas the explicit language rows
        // below do call it.
        LanguageRow(
            label = stringResource(R.string.settings_language_system),
            selected = currentTag.isEmpty(),
            onClick = { AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList()) },
        )
        // tags and names are paired by index, so names must have at least as many entries as tags
        // or `names[index]` throws. With tags ["en", "de"] and currentTag "de", only the second
        // row is selected. A non-empty currentTag that matches no tag leaves every row unselected.
        // On click, the view model is notified before the locale is applied.
        tags.indices.forEach { index ->
            LanguageRow(
                label = names[index],
                selected = currentTag == tags[index],
                onClick = {
                    viewModel.onLanguageSwitched(tags[index])
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tags[index]))
                },
            )
        }

        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.settings_privacy),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the label take all the width the switch leaves free, which pushes
            // the switch to the row's end edge.
            Text(
                stringResource(R.string.settings_hide_games),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            // hideGames is a value captured at construction, so the switch moves only when a new
            // instance is composed with the updated value.
            Switch(
                checked = hideGames,
                onCheckedChange = remember(viewModel) { viewModel::setHideGamesDefault },
            )
        }

        Spacer(Modifier.height(24.dp))
        // remember(viewModel) keeps the same bound method reference across recompositions while
        // the viewModel instance is unchanged. A different viewModel produces a fresh reference,
        // and the same pattern is used for every callback below.
        AnalyticsSection(
            analyticsEnabled = analyticsEnabled,
            onEnabledChange = remember(viewModel) { viewModel::setAnalyticsEnabled },
            onAction = remember(viewModel) { viewModel::resetAnalyticsId },
        )

        Spacer(Modifier.height(24.dp))
        BoardSection(
            kingHighlight = kingHighlight,
            onKingHighlightChange = remember(viewModel) { viewModel::setKingHighlight },
            lastMoveArrow = lastMoveArrow,
            onLastMoveArrowChange = remember(viewModel) { viewModel::setLastMoveArrow },
        )

        Spacer(Modifier.height(24.dp))
        SoundSection(
            soundEnabled = soundEnabled,
            soundVolume = soundVolume,
            moveHaptics = moveHaptics,
            onSoundEnabledChange = remember(viewModel) { viewModel::setSoundEnabled },
            onSoundVolumeChange = remember(viewModel) { viewModel::setSoundVolume },
            onMoveHapticsChange = remember(viewModel) { viewModel::setMoveHaptics },
        )

        Spacer(Modifier.height(24.dp))
        // solutionStepMs is read from uiState.value during composition, so a change to that state
        // recomposes this column directly. Constructor fields like flowTimerEnabled, by contrast,
        // stay fixed for the instance's life.
        FlowSection(
            flowTimerEnabled = flowTimerEnabled,
            onFlowTimerEnabledChange = remember(viewModel) { viewModel::setFlowTimerEnabled },
            solutionStepMs = uiState.value.solutionStepMs,
            onSolutionStepChange = remember(viewModel) { viewModel::setSolutionStepMs },
        )

        Spacer(Modifier.height(24.dp))
        NotationSection(
            notationStyle = moveNotation,
            onNotationStyleChange = remember(viewModel) { viewModel::setMoveNotation },
        )

        Spacer(Modifier.height(24.dp))
        // The commentator choices come straight from viewModel.commentators rather than from a
        // constructor field, while the selected commentator is the captured string.
        CommentarySection(
            commentaryEnabled = commentaryEnabled,
            commentaryLearnOnly = commentaryLearnOnly,
            commentator = commentator,
            commentators = viewModel.commentators,
            onCommentaryEnabledChange = remember(viewModel) { viewModel::setCommentaryEnabled },
            onCommentaryLearnOnlyChange = remember(viewModel) { viewModel::setCommentaryLearnOnly },
            onCommentatorChange = remember(viewModel) { viewModel::setCommentator },
        )

        Spacer(Modifier.height(24.dp))
        MoveQualitySection(
            moveQuality = moveQuality,
            onMoveQualityChange = remember(viewModel) { viewModel::setMoveQuality },
        )

        Spacer(Modifier.height(24.dp))
        // Like solutionStepMs, mentorPostHints is read from uiState at composition time instead of
        // being passed in through the constructor.
        MentorSection(
            mentorPostHints = uiState.value.mentorPostHints,
            onMentorPostHintsChange = remember(viewModel) { viewModel::setMentorPostHints },
        )

        Spacer(Modifier.height(24.dp))
        // courseReminderMinute is handed through as the raw Int from the constructor, with no
        // range check or conversion here.
        CourseReminderSection(
            courseReminderEnabled = courseReminderEnabled,
            courseReminderMinute = courseReminderMinute,
            onCourseReminderEnabledChange = remember(viewModel) { viewModel::setCourseReminderEnabled },
            onCourseReminderMinuteChange = remember(viewModel) { viewModel::setCourseReminderMinute },
        )

        Spacer(Modifier.height(24.dp))
        // onAbout is passed through as given rather than wrapped in remember, so its identity is
        // whatever the constructor received.
        UpdatesSection(
            autoUpdateCheck = autoUpdateCheck,
            onAutoUpdateCheckChange = remember(viewModel) { viewModel::setAutoUpdateCheck },
            onAbout = onAbout,
        )
    }
}
