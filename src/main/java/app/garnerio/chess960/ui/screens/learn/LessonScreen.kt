/*
 * Renders one lesson screen from the lesson view model's UI state. LessonScreen collects that
 * state and chooses the layout by whether the state holds a board, then fills it with header,
 * speech and control sections. The controls send taps back to the view model through onNext,
 * onChoice and onHint, or leave through onExit. State only flows down from uiState, and every
 * action goes back up through view model calls, so the composables here keep no lesson state of
 * their own.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel

// Shake animation: duration of one step and the offsets it walks through.
private const val SHAKE_STEP_MS = 50
/**
 * The list starts and ends at 0 so the shaken element comes back to rest, and each swing is
 * smaller than the last (16, 10, 4).
 */
internal val SHAKE_OFFSETS = listOf(0f, -16f, 16f, -10f, 10f, -4f, 0f)

/**
 * Caps the speech card's height, so long speech scrolls inside the card instead of pushing the
 * controls down.
 */
private val SPEECH_MAX_HEIGHT = 150.dp

@Composable
fun LessonScreen(onExit: () -> Unit, viewModel: LessonViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED and resumes when it returns.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Children get a getter, not a snapshot, so each reads the current state only when it calls
    // ui().
    val ui = { uiState.value }

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        val board = ui().board
        // Without a board, everything can fit on one scrollable column; with a board, GameLayout
        // places the board between the top and bottom slots.
        if (board == null) {
            // No board: header, speech and controls in a scrollable column.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(12.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                LessonHeaderSection(ui)
                LessonControlsSection(viewModel, onExit, ui)
            }
        } else {
            GameLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(8.dp),
                top = { LessonHeaderSection(ui) },
                bottom = { LessonControlsSection(viewModel, onExit, ui) },
                board = { boardModifier -> LessonBoard(boardModifier, ui, board, viewModel) },
            )
        }
    }
}

@Composable
internal fun ColumnScope.LessonHeader(ui: LessonUiState) {
    // The Box centres the title across the full width while the share button sits at the end on
    // top of it.
    Box(Modifier.fillMaxWidth()) {
        Text(ui.lessonTitle, style = MaterialTheme.typography.titleLarge, modifier = Modifier.align(Alignment.Center))
        val context = LocalContext.current
        // Resolved from the nearest ViewModelStoreOwner, not from the lesson view model.
        val analytics = hiltViewModel<AnalyticsViewModel>()
        // Built during composition because stringResource cannot be called inside onClick; the
        // text joins the title with the lesson's deep-link URL.
        val shareText = stringResource(
            R.string.share_lesson_text,
            ui.lessonTitle,
            DeepLinkRouter.lessonUrl(ui.lessonId),
        )
        // Each tap logs a share_used event with source lesson before opening the share sheet.
        IconButton(
            onClick = {
                analytics.track("share_used", mapOf("source" to "lesson"))
                ShareUtil.share(context, shareText)
            },
            modifier = Modifier.align(Alignment.CenterEnd),
        ) { Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share_button)) }
    }
    Spacer(Modifier.height(8.dp))
    // Material3 reads progress as a fraction, so ui.progress is expected in 0 to 1.
    LinearProgressIndicator(progress = { ui.progress }, modifier = Modifier.fillMaxWidth())
}

@Composable
internal fun SpeechCard(ui: LessonUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Text(ui.character.emoji, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.width(12.dp))
        // Weight gives the card all the row width left after the emoji and spacer.
        Card(modifier = Modifier.weight(1f)) {
            // heightIn comes before verticalScroll, so text taller than SPEECH_MAX_HEIGHT scrolls
            // inside the capped area.
            Text(
                ui.speech,
                modifier = Modifier
                    .padding(12.dp)
                    .heightIn(max = SPEECH_MAX_HEIGHT)
                    .verticalScroll(rememberScrollState()),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
internal fun ColumnScope.LessonControls(ui: LessonUiState, viewModel: LessonViewModel, onExit: () -> Unit) {
    // The two result phases override the step type; every other phase shows controls chosen by the
    // current step's type.
    when (ui.phase) {
        LessonPhase.COMPLETED -> {
            // On completion the only action is onExit, so the lesson ends there rather than
            // advancing.
            ResultPanel(
                kind = ResultKind.SUCCESS,
                title = stringResource(R.string.lesson_completed_title),
                text = ui.speech,
                avatarEmoji = ui.character.emoji,
                actions = { Button(onClick = onExit) { Text(stringResource(R.string.lesson_completed_continue)) } },
            )
        }
        LessonPhase.STEP_SUCCESS -> {
            ResultPanel(
                kind = ResultKind.SUCCESS,
                title = stringResource(R.string.lesson_step_success),
                text = ui.speech,
                avatarEmoji = ui.character.emoji,
                actions = { Button(onClick = viewModel::onNext) { Text(stringResource(R.string.lesson_next)) } },
            )
        }
        else -> {
            // A null step matches no branch, so only the exit button below is shown.
            when (ui.step?.type) {
                "say" -> Button(onClick = viewModel::onNext, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.lesson_next))
                }
                "choice" -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The option's position is passed to onChoice, so the button order must match
                    // the options list; missing options give no buttons.
                    ui.step?.options.orEmpty().forEachIndexed { idx, opt ->
                        OutlinedButton(onClick = { viewModel.onChoice(idx) }, modifier = Modifier.fillMaxWidth()) {
                            Text(opt)
                        }
                    }
                }
                "task" -> OutlinedButton(onClick = viewModel::onHint, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.lesson_hint))
                }
                else -> Unit
            }
        }
    }
    Spacer(Modifier.height(4.dp))
    // Drawn after the when, so exit is offered in every phase, even below the completion panel.
    TextButton(onClick = onExit, modifier = Modifier.align(Alignment.CenterHorizontally)) {
        Text(stringResource(R.string.lesson_exit))
    }
}
