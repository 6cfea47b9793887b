package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.puzzleDisplayName
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color

/**
 * Column content of the puzzle game layout: header row (rating, streak or course progress,
 * share), puzzle title and id, side-to-move label, and the in-solve hint block.
 */
internal class GameLayoutContent(private val uiDelegate: State<PuzzleUiState>) {
    /**
     * Declared on ColumnScope so it must be invoked inside a Column; that scope is what makes
     * Modifier.align(Alignment.CenterHorizontally) available below.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                chessStringResource(R.string.puzzles_rating, uiDelegate.value.playerRating),
                style = MaterialTheme.typography.titleSmall,
            )
            // While a course day is set, course progress takes the place of the session streak in
            // the header.
            if (uiDelegate.value.courseDay != null) {
                // The fallback is never reached because of the null check above, but
                // uiDelegate.value is re-read through a getter, so Kotlin cannot smart-cast it.
                val current = uiDelegate.value.courseDay ?: 0
                Text(
                    stringResource(
                        R.string.course_solve_progress,
                        current,
                        uiDelegate.value.courseSolvedToday,
                        uiDelegate.value.courseTotalToday,
                    ),
                    style = MaterialTheme.typography.titleSmall,
                    color = Palette.coral,
                )
            } else {
                Text(
                    chessStringResource(R.string.puzzle_session_streak, uiDelegate.value.sessionStreak),
                    style = MaterialTheme.typography.titleSmall,
                    color = Palette.coral,
                )
            }
            // The context, the analytics view model and the share button are obtained only while a
            // puzzle is loaded; without one the header has just two items.
            uiDelegate.value.puzzle?.let { p ->
                val context = LocalContext.current
                val analytics: AnalyticsViewModel = hiltViewModel()
                // Resolved during composition because stringResource is composable and cannot be
                // called from inside the onClick lambda.
                val shareText = stringResource(
                    R.string.share_puzzle_text,
                    p.puzzleDisplayName(),
                    DeepLinkRouter.puzzleUrl(p.id),
                )
                IconButton(onClick = {
                    analytics.track("share_used", mapOf("source" to "puzzle"))
                    ShareUtil.share(context, shareText)
                }) {
                    Icon(
                        androidx.compose.material.icons.Icons.Filled.Share,
                        contentDescription = androidx.compose.ui.res.stringResource(
                            app.garnerio.chess960.R.string.cd_share_puzzle,
                        ),
                    )
                }
            }
        }
        uiDelegate.value.puzzle?.let { p ->
            Spacer(Modifier.height(6.dp))
            // The puzzle name is hidden during SOLVING, while the id is shown in every phase
            // whenever a puzzle exists.
            if (uiDelegate.value.phase != PuzzlePhase.SOLVING) {
                Text(
                    p.puzzleDisplayName(),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
            Text(
                p.id,
                style = MaterialTheme.typography.labelSmall,
                fontFamily = FontFamily.Monospace,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }
        if (uiDelegate.value.phase == PuzzlePhase.SOLVING) {
            Spacer(Modifier.height(4.dp))
            val whoMoves =
                if (uiDelegate.value.orientation == Color.WHITE) {
                    stringResource(R.string.puzzle_white_to_move)
                } else {
                    stringResource(R.string.puzzle_black_to_move)
                }
            Text(
                whoMoves,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // The enclosing ColumnScope is passed on explicitly so HintBlock can lay out within
            // it.
            HintBlock(this@invoke, uiDelegate.value)
        }
        Spacer(Modifier.height(8.dp))
    }
}
