/*
 * Renders the puzzle hub. It shows a summary card with rating, total count, daily status and
 * streak, followed by path cards, theme cards with their counts, and a final mix card. State comes
 * from the view model's uiState, which the screen collects while its lifecycle is active, and one
 * refresh runs when the screen enters composition. Every card click becomes a mode string built
 * from PuzzleSolveViewModel constants and is passed to onSolve. PathCardView draws one path entry,
 * and themeLabel turns theme keys into display names.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette

/**
 * Entry point for the puzzle hub. onSolve receives the solve mode: `path:<id>` for a path card,
 * `theme:<key>` for a theme, or `mix` for the mixed card.
 */
@Composable
fun PuzzleHubScreen(
  onSolve: (themes: String) -> Unit,
  viewModel: PuzzleHubViewModel = hiltViewModel(),
) {
  // Collection stops when the lifecycle drops below STARTED, so the hub does not process state
  // updates while it is in the background.
  val uiState by viewModel.uiState.collectAsStateWithLifecycle()
  // The Unit key makes refresh run once each time the screen enters composition. Recompositions
  // caused by new uiState values do not call it again.
  LaunchedEffect(Unit) { viewModel.refresh() }
  // The Scaffold's innerPadding is applied before the screen's own 20dp padding, so content clears
  // any system or bar insets first.
  Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
    ContentColumn(
      modifier =
        Modifier.fillMaxSize()
          .padding(innerPadding)
          .padding(20.dp)
          .verticalScroll(rememberScrollState()),
    ) {
      // This is a fixed header. Every section below it scrolls together inside the same vertical
      // scroll.
      Text(
        text = stringResource(R.string.puzzles_title),
        style = MaterialTheme.typography.headlineMedium,
      )
      // The summary card uses the secondary container color to set it apart from the clickable
      // path and theme cards below.
      Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        colors =
          CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
      ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
          // The weight gives this column all the width the streak column does not need, which
          // pushes the streak to the card's right edge.
          Column(modifier = Modifier.weight(1f)) {
            Text(
              text = chessStringResource(R.string.puzzles_rating, uiState.playerRating),
              style = MaterialTheme.typography.titleMedium,
            )
            Text(
              text = chessStringResource(R.string.puzzles_total, uiState.totalCount),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              style = MaterialTheme.typography.bodySmall,
            )
            // Only the dailySolved flag chooses between the done and pending messages. No count is
            // shown here.
            Text(
              text =
                stringResource(
                  if (uiState.dailySolved) R.string.puzzles_daily_done else R.string.puzzles_daily_pending
                ),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              style = MaterialTheme.typography.bodySmall,
            )
          }
          Column(horizontalAlignment = Alignment.End) {
            // The streak is read once so that the text, color and weight below all use the same
            // value.
            val streak = uiState.dailyStreak
            // Only a streak above 1 is highlighted. A streak of 0 or 1 uses the normal color and
            // weight, while a streak of 2 turns coral and bold.
            Text(
              text = chessStringResource(R.string.puzzles_streak, streak),
              color = if (streak > 1) Palette.coral else MaterialTheme.colorScheme.onSurface,
              fontWeight = if (streak > 1) FontWeight.Bold else FontWeight.Normal,
              style = MaterialTheme.typography.labelLarge,
            )
          }
        }
      }
      // Path cards appear in the order of uiState.paths.
      Text(text = stringResource(R.string.puzzles_paths_basics), style = MaterialTheme.typography.titleSmall)
      // Path cards hand their path mode to onSolve, while theme cards below hand their theme mode.
      uiState.paths.forEach { card ->
        PathCardView(path = card) { onSolve(PuzzleSolveViewModel.MODE_PATH_PREFIX + card.id) }
      }
      // Theme cards follow the iteration order of uiState.themes. This screen does not sort them.
      Text(text = stringResource(R.string.puzzles_themes), style = MaterialTheme.typography.titleSmall)
      // themes maps each theme key to its puzzle count.
      uiState.themes.forEach { (theme, count) ->
        Card(
          onClick = { onSolve(PuzzleSolveViewModel.MODE_THEME_PREFIX + theme) },
          modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        ) {
          Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
          ) {
            // Keys that themeLabel does not know are shown as the raw key.
            Text(
              text = themeLabel(theme),
              modifier = Modifier.weight(1f),
              style = MaterialTheme.typography.titleMedium,
            )
            Text(
              text = count.toString(),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              style = MaterialTheme.typography.titleMedium,
            )
          }
        }
      }
      // The catch-all card starts the shuffled mix.
      Card(
        onClick = { onSolve(PuzzleSolveViewModel.MODE_MIX) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
      ) {
        // The mix card always appears, even when the paths and themes lists are empty.
        Text(
          text = stringResource(R.string.puzzles_mix),
          modifier = Modifier.padding(16.dp),
          style = MaterialTheme.typography.titleMedium,
        )
      }
    }
  }
}

/**
 * Single row in the guided "Your Path" list: a curated tier with its title, concept and a
 * solved/total count + progress bar.
 */
@Composable
private fun PathCardView(
  path: PathCard,
  onClick: () -> Unit,
) {
  // The whole card is the tap target and forwards to the mode-building lambda passed in by the
  // hub.
  Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The weight lets a long title take the spare width while the status text stays on the
        // right.
        Text(
          text = path.title,
          modifier = Modifier.weight(1f),
          style = MaterialTheme.typography.titleMedium,
        )
        // The complete flag comes from PathCard itself. It is not derived here from solved and
        // total, so the label and the progress bar can disagree if those fields do.
        Text(
          text =
            if (path.complete) {
              // A finished path shows the completion label in place of the counts.
              stringResource(R.string.puzzles_path_complete)
            } else {
              // An unfinished path shows solved and total as two arguments, for example 3 and 12.
              chessStringResource(R.string.puzzles_path_progress, path.solved, path.total)
            },
          color =
            if (path.complete) {
              Palette.success
            } else {
              MaterialTheme.colorScheme.onSurface
            },
          style = MaterialTheme.typography.labelLarge,
        )
      }
      // Long concept descriptions are cut to two lines with an ellipsis, which keeps the cards a
      // similar height.
      Text(
        text = path.desc,
        modifier = Modifier.padding(top = 2.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall,
      )
      Spacer(Modifier.height(6.dp))
      // Single rule for the solved/total → 0..1 progress fraction; guards a degenerate
      // empty tier (would otherwise divide by zero).
      val fraction =
        remember(path) { { if (path.total == 0) 0f else path.solved.toFloat() / path.total } }
      // Progress is passed as a lambda that is remembered per path, so it is recreated only when
      // the PathCard changes. For example, solved 3 and total 12 give 3/12 = 0.25, while total 0
      // gives 0 instead of dividing by zero.
      LinearProgressIndicator(progress = fraction, modifier = Modifier.fillMaxWidth())
      // The entry rating is shown on every path card, whether or not the path is complete.
      Text(
        text = chessStringResource(R.string.puzzles_path_entry, path.entryRating),
        modifier = Modifier.padding(top = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
      )
    }
  }
}

/**
 * Maps a puzzle theme key to its localized display name. The function is composable because
 * stringResource must be called during composition. Any key not in the list, including an empty
 * string, is returned unchanged, so new themes still show up under their raw key instead of
 * failing.
 */
@Composable
fun themeLabel(theme: String): String =
  when (theme) {
    "mate-in-1" -> stringResource(R.string.theme_mate_in_1)
    "mate-in-2" -> stringResource(R.string.theme_mate_in_2)
    "mate-in-3" -> stringResource(R.string.theme_mate_in_3)
    "fork" -> stringResource(R.string.theme_fork)
    "skewer" -> stringResource(R.string.theme_skewer)
    "pin" -> stringResource(R.string.theme_pin)
    "discovered-attack" -> stringResource(R.string.theme_discovered)
    "double-attack" -> stringResource(R.string.theme_double_attack)
    "deflection" -> stringResource(R.string.theme_deflection)
    "winning-tactic" -> stringResource(R.string.theme_winning_tactic)
    "setup-fork" -> stringResource(R.string.theme_setup_fork)
    "save-piece" -> stringResource(R.string.theme_save_piece)
    "trapped-piece" -> stringResource(R.string.theme_trapped)
    "back-rank" -> stringResource(R.string.theme_back_rank)
    "uncastled-king" -> stringResource(R.string.theme_uncastled_king)
    "early-trap" -> stringResource(R.string.theme_early_trap)
    "long-range-start" -> stringResource(R.string.theme_long_range_start)
    "castling-960" -> stringResource(R.string.theme_castling_960)
    "hanging-piece" -> stringResource(R.string.theme_hanging)
    "chess960" -> stringResource(R.string.theme_chess960)
    else -> theme
  }
