/*
 * Shows the settings route: it reads one snapshot of the view model's settings state and packs
 * every value into a SettingsColumnContent, together with the app's current locale tags and two
 * language resource arrays. It then runs that content inside a scrollable column. The Scaffold's
 * inner padding is applied before the scroll and a further 20dp inside it, so that margin scrolls
 * with the content.
 */
package app.garnerio.chess960.ui.screens.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ContentColumn

/** The settings route: [SettingsColumnContent] over the saved settings; About opens [onOpenAbout]. */
@Composable
fun SettingsScreen(
    onOpenAbout: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // The State object is kept, not only its value, because it is also handed to the content as
    // uiState.
    val uiState = viewModel.ui.collectAsState()
    val s = uiState.value
    // The current tag comes from the app-wide locales set through AppCompatDelegate, not from the
    // view model. The tag and name arrays are read from resources on each composition.
    val content = SettingsColumnContent(
        currentTag = AppCompatDelegate.getApplicationLocales().toLanguageTags(),
        tags = stringArrayResource(R.array.language_tags),
        names = stringArrayResource(R.array.language_native_names),
        viewModel = viewModel,
        analyticsEnabled = s.analyticsEnabled,
        kingHighlight = s.kingHighlight,
        lastMoveArrow = s.lastMoveArrow,
        soundEnabled = s.sound,
        soundVolume = s.soundVolume,
        moveHaptics = s.moveHaptics,
        flowTimerEnabled = s.flowTimerEnabled,
        moveNotation = s.moveNotation,
        commentaryEnabled = s.commentaryEnabled,
        commentaryLearnOnly = s.commentaryLearnOnly,
        commentator = s.commentator,
        moveQuality = s.moveQuality,
        courseReminderEnabled = s.courseReminderEnabled,
        courseReminderMinute = s.courseReminderMinute,
        autoUpdateCheck = s.autoUpdateCheck,
        onAbout = onOpenAbout,
        hideGames = s.hideGamesDefault,
        uiState = uiState,
    )
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            // Calls the content's invoke inside the column's lambda, so whatever it emits lands in
            // this scrolling column.
            with(content) { invoke() }
        }
    }
}
