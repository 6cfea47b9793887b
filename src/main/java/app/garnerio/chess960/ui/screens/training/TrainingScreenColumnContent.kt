/*
 * Renders the training screen's column body: a centered title and subtitle, an optional summary of
 * the highest mentor levels won, then one MentorCard per mentor in list order. The stats map is
 * read once at the top, so every section uses the same snapshot. The caller's ColumnScope is
 * passed in so that children can be centered inside the parent Column.
 */
package app.garnerio.chess960.ui.screens.training

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.R
import app.garnerio.chess960.data.Character
import app.garnerio.chess960.data.db.MentorLevelStats
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette

/**
 * Column content composable for [TrainingScreen].
 */
@Composable
internal fun TrainingScreenColumnContent(
    mentors: List<Character>,
    onCharacterSelected: (String) -> Unit,
    statsState: State<Map<Int, MentorLevelStats>>,
    contentColumn: ColumnScope,
) {
    // Reading the State's value here subscribes this composable to it, so the whole body
    // recomposes when the stats map changes.
    val stats = statsState.value
    Text(
        stringResource(R.string.training_title),
        style = MaterialTheme.typography.headlineMedium,
        modifier = contentColumn.run { Modifier.align(Alignment.CenterHorizontally) },
    )
    Text(
        stringResource(R.string.training_subtitle),
        style = MaterialTheme.typography.bodyMedium,
        modifier = contentColumn.run { Modifier.align(Alignment.CenterHorizontally) },
    )

    // maxOfOrNull gives null when no level qualifies, including an empty map. Example: level 2 has
    // wins 3 and cleanWins 1, and level 5 has wins 1 and cleanWins 0, so bestClean is 2 and
    // bestAny is 5.
    val bestClean = stats.values.filter { it.cleanWins > 0 }.maxOfOrNull { it.level }
    val bestAny = stats.values.filter { it.wins > 0 }.maxOfOrNull { it.level }
    // When no level has any win, the summary and its spacer are skipped entirely.
    if (bestClean != null || bestAny != null) {
        Spacer(Modifier.height(8.dp))
        Column(
            modifier = contentColumn.run { Modifier.align(Alignment.CenterHorizontally) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (bestClean != null) {
                Text(
                    chessStringResource(R.string.mentor_best_clean, bestClean),
                    style = MaterialTheme.typography.labelLarge,
                    color = Palette.success,
                )
            }
            // The best overall level is only shown when it differs from the best clean level
            if (bestAny != null && bestAny != bestClean) {
                Text(
                    chessStringResource(R.string.mentor_best_any, bestAny),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }

    Spacer(Modifier.height(16.dp))
    mentors.forEach { character ->
        val levelStats = stats[character.level]
        // remember, keyed on the callback and the character, keeps the same click lambda across
        // recompositions until either key changes.
        MentorCard(
            mentor = character,
            stats = levelStats,
            onClick = remember(onCharacterSelected, character) { { onCharacterSelected(character.id) } },
        )
    }
}
