/*
 * Draws the learn map. LearnMapScreen collects LearnMapViewModel's state and passes the State
 * holder, with both navigation callbacks, to LearnMapColumnContent inside a padded, scrolling
 * column. LearnMapChapterCardContent renders the body of one chapter card. It counts how many of
 * the chapter's lessons appear in the completed id set and shows that count as a bar and a
 * done/total label.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.learn.Chapter
import app.garnerio.chess960.ui.components.ContentColumn

/** The learn map: the chapters with their progress, then the training card. */
@Composable
fun LearnMapScreen(
    onChapterSelected: (String) -> Unit,
    onOpenTraining: () -> Unit,
    viewModel: LearnMapViewModel = hiltViewModel(),
) {
    // The State holder is passed down unwrapped, so the chapter cards read ui.value themselves.
    val ui = viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            LearnMapColumnContent(onChapterSelected, onOpenTraining, ui)
        }
    }
}

/** A chapter card's body: title, subtitle and how many of its lessons are done. */
@Composable
internal fun LearnMapChapterCardContent(chapter: Chapter, ui: State<LearnMapUiState>) {
    val total = chapter.lessons.size
    // Counts only this chapter's lessons found in the completed set. Ids completed in other
    // chapters don't count unless they equal one of these lesson ids.
    val done = chapter.lessons.count { it.id in ui.value.completedLessonIds }
    Column(Modifier.padding(16.dp)) {
        Text(chapter.title, style = MaterialTheme.typography.titleMedium)
        if (chapter.subtitle.isNotBlank()) {
            Text(chapter.subtitle, style = MaterialTheme.typography.bodySmall)
        }
        // With 3 lessons and 1 done, the bar shows about 0.33. A chapter with no lessons shows 0
        // rather than dividing 0 by 0, which would give NaN.
        LinearProgressIndicator(
            progress = { if (total == 0) 0f else done.toFloat() / total },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
        // The label shows raw counts, for example 1/3, or 0/0 for an empty chapter.
        Text("$done/$total", style = MaterialTheme.typography.labelSmall)
    }
}
