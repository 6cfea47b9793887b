/*
 * Renders the learn-map screen body inside the caller's Column: a centered title, a rating status
 * line, one clickable card per chapter and a final training card. It reads LearnMapUiState through
 * a State, so reading ui.value here ties this composable's recomposition to changes in that state.
 * Chapter taps report the chapter's id through onChapter, and the last card calls onTraining.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FitnessCenter
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.learn.Chapter
import app.garnerio.chess960.ui.theme.Palette

/** Body of the learn-map content column. */
@Composable
internal fun ColumnScope.LearnMapColumnContent(
    onChapter: (String) -> Unit,
    onTraining: () -> Unit,
    ui: State<LearnMapUiState>,
) {
    Text(
        stringResource(R.string.learn_title),
        style = MaterialTheme.typography.headlineMedium,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    )
    // ratingUnlocked chooses both the message and its color: success color when unlocked, coral
    // when locked.
    Text(
        if (ui.value.ratingUnlocked) {
            stringResource(R.string.learn_rating_unlocked)
        } else {
            stringResource(R.string.learn_rating_locked)
        },
        color = if (ui.value.ratingUnlocked) Palette.success else Palette.coral,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    )
    Spacer(Modifier.height(16.dp))
    // Cards follow the list order. An empty list leaves only the title, the status line and the
    // training card. The click lambda is remembered per onChapter and chapter, so Card keeps the
    // same instance until one of them changes.
    ui.value.chapters.forEach { chapter: Chapter ->
        val onClick = remember(onChapter, chapter) { { onChapter(chapter.id) } }
        Card(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp),
        ) {
            // The State itself is passed, not its value, so the chapter card does its own reads.
            LearnMapChapterCardContent(chapter, ui)
        }
    }
    // The training card is always shown, after every chapter card, with the same width and
    // spacing.
    Card(
        onClick = onTraining,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription marks the icon as decorative, and the label beside it
                // carries the meaning.
                Icon(Icons.Outlined.FitnessCenter, contentDescription = null, tint = Palette.teal)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.home_mentor))
            }
            // The subtitle is dimmed to 70% of the inherited content color so it reads as
            // secondary to the label.
            Text(
                stringResource(R.string.learn_training_subtitle),
                style = MaterialTheme.typography.bodySmall,
                color = LocalContentColor.current.copy(alpha = 0.7f),
            )
        }
    }
}
