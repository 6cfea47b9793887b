package app.garnerio.chess960.ui.screens.training

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.data.Character
import app.garnerio.chess960.data.db.MentorLevelStats
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette

/**
 * The mentor-selection landing page. Every mentor is shown as a card with the mentor's level,
 * one-line description, rating and the player's own results on that level.
 */
@Composable
fun TrainingScreen(
    onCharacterSelected: (String) -> Unit,
    viewModel: TrainingViewModel = hiltViewModel(),
) {
    val mentors = viewModel.mentors
    // Own results per level; cards re-draw as soon as the stats change.
    val stats = viewModel.levelStats.collectAsStateWithLifecycle()
    // The Scaffold padding is applied outside the scroll, so content stays clear of the bars. The
    // 20.dp padding comes after verticalScroll, so it belongs to the scrolled content and moves
    // with it.
    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            TrainingScreenColumnContent(mentors, onCharacterSelected, stats, this)
        }
    }
}

/** One mentor in the roster: emoji avatar, level badge and name, short description, rating and result mark. */
@Composable
internal fun MentorCard(mentor: Character, stats: MentorLevelStats?, onClick: () -> Unit) {
    // The vertical padding sits outside each card, so two neighbouring cards end up 12.dp apart (6
    // + 6).
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CharacterAvatar(mentor.emoji)
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives this column only the width left after the avatar, spacer and chip
            // are measured. Long names and descriptions wrap here instead of pushing the chip off
            // the card.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Level badge in the accent colour, then the name.
                    Text(
                        chessStringResource(R.string.mentor_level_badge, mentor.level),
                        fontWeight = FontWeight.Bold,
                        color = Palette.coral,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(mentorDisplayName(mentor), style = MaterialTheme.typography.titleMedium)
                }
                // Levels without a description resource simply skip this line, and the card keeps
                // its other rows.
                MentorLevels.descRes[mentor.level]?.let { descRes ->
                    Text(stringResource(descRes), style = MaterialTheme.typography.bodySmall)
                }
                // Rating and result mark share one row, 8.dp apart. The mark adds nothing to the
                // row when there are no games.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(mentorRatingLabel(mentor), style = MaterialTheme.typography.bodySmall)
                    MentorResultMark(stats)
                }
                // Personal statistics for this level: games, wins, clean wins, hints, undos and
                // advice games; shown only once at least one game was played.
                stats?.takeIf { it.games > 0 }?.let { s ->
                    Text(
                        chessStringResource(
                            R.string.mentor_card_stats,
                            s.games, s.wins, s.cleanWins, s.hints, s.undos, s.adviceGames,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            AssistChip(onClick = {}, label = { Text(stringResource(R.string.training_bot)) })
        }
    }
}

/**
 * The result line under a mentor's name. [stats] = null or no games played → nothing; a clean win
 * → success colour; a win → accent colour; otherwise plain "not beaten" text.
 */
@Composable
private fun MentorResultMark(stats: MentorLevelStats?) {
    when {
        // A missing stats entry and a level with zero games both render nothing. Otherwise the
        // first matching branch wins, so a level with any clean win shows the clean mark even if
        // it also has ordinary wins.
        stats == null || stats.games == 0 -> Unit
        stats.cleanWins > 0 -> Text(
            stringResource(R.string.mentor_beaten_clean),
            color = Palette.success, fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodySmall,
        )
        stats.wins > 0 -> Text(
            stringResource(R.string.mentor_beaten_hints),
            color = Palette.coral, style = MaterialTheme.typography.bodySmall,
        )
        else -> Text(stringResource(R.string.mentor_not_beaten), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Round avatar with the emoji centred on a sand background. size is in dp and defaults to 48, but
 * the text style stays the same at any size.
 */
@Composable
fun CharacterAvatar(emoji: String, size: Int = 48) {
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(Palette.sand),
        contentAlignment = Alignment.Center,
    ) { Text(emoji, style = MaterialTheme.typography.headlineSmall) }
}
