/*
 * Lists one chapter's lessons with their completion. ChapterScreen takes the chapter from
 * ChapterViewModel as a fixed value and collects the set of completed lesson ids. For each lesson
 * it draws a card marked done or to do by whether the lesson's id is in that set. A tap passes the
 * chapter id and lesson id to onOpenLesson. The screen keeps no state of its own.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.theme.Palette

/** One chapter's lessons, each marked done or not; a tap opens the lesson. */
@Composable
fun ChapterScreen(
    onOpenLesson: (chapterId: String, lessonId: String) -> Unit,
    viewModel: ChapterViewModel = hiltViewModel(),
) {
    // A plain property resolved when the view model is built, so the chapter shown never changes
    // while the screen is open. Only completion is observed.
    val chapter = viewModel.chapter
    // Starts as an empty set, the stateIn initial value, so every lesson reads as to do until the
    // repository emits.
    val completed by viewModel.completedLessonIds.collectAsStateWithLifecycle()
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(chapter.title, style = MaterialTheme.typography.headlineMedium)
            // A blank subtitle is skipped entirely, so no empty text line takes space.
            if (chapter.subtitle.isNotBlank()) {
                Text(chapter.subtitle, style = MaterialTheme.typography.bodyMedium)
            }
            // Cards follow the order of chapter.lessons. Each lesson's done flag is recomputed
            // from the collected set on every recomposition.
            chapter.lessons.forEach { lesson ->
                val done = lesson.id in completed
                // The whole card is the tap target.
                Card(
                    onClick = { onOpenLesson(chapter.id, lesson.id) },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) lets a long title wrap within the remaining width instead of
                        // pushing the status label off the row.
                        Text(lesson.title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                        // Both the status text and its colour switch on done.
                        Text(
                            stringResource(if (done) R.string.learn_lesson_done else R.string.learn_lesson_todo),
                            color = if (done) Palette.success else MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
