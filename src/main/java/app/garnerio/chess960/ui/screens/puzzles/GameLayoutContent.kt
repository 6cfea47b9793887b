/*
 * Draws the puzzle screen's column content in two pieces that both read PuzzleUiState. The class's
 * invoke draws the header row (rating, course progress or session streak, share button), the
 * puzzle name and id, and, while solving, the side-to-move label and hints. The extension function
 * draws the result panel, explanation, hint button and exit button that match the current phase.
 * The class reads state through a State holder, so each uiDelegate.value read during composition
 * is tracked and triggers recomposition on change, while the function gets a plain snapshot. Both
 * use ColumnScope's align, so both must be called from a Column's content.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.Share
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel

/**
 * Column content of the puzzle game layout: header row (rating, streak or course progress,
 * share), puzzle title and id, side-to-move label, and the in-solve hint block.
 */
internal class GameLayoutContent(private val uiDelegate: State<PuzzleUiState>) {
    /**
     * As a member extension on ColumnScope, this needs both a Column receiver and this instance in
     * scope, and the Column receiver is what makes Modifier.align available below.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // SpaceBetween places the rating at the start, the progress or streak text next, and the
        // share icon at the end. With no puzzle loaded the icon is absent, so the two texts sit at
        // opposite edges.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                chessStringResource(R.string.puzzles_rating, uiDelegate.value.playerRating),
                style = MaterialTheme.typography.titleSmall,
            )
            // A non-null courseDay selects course mode. For example, courseDay 3 with 2 solved of
            // 5 today fills course_solve_progress with 3, 2 and 5. Otherwise the session streak is
            // shown.
            if (uiDelegate.value.courseDay != null) {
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
            // The share button exists only while a puzzle is loaded. The share text is resolved
            // during composition and captured by the click lambda, so it follows the puzzle's
            // current name and id.
            uiDelegate.value.puzzle?.let { p ->
                val context = LocalContext.current
                val analytics: AnalyticsViewModel = hiltViewModel()
                val shareText = stringResource(
                    R.string.share_puzzle_text,
                    p.puzzleDisplayName(),
                    DeepLinkRouter.puzzleUrl(p.id),
                )
                // The analytics event is tracked before ShareUtil.share is called with the
                // captured context and text.
                IconButton(onClick = {
                    analytics.track("share_used", mapOf("source" to "puzzle"))
                    ShareUtil.share(context, shareText)
                }) {
                    Icon(
                        androidx.compose.material.icons.Icons.Filled.Share,
                        contentDescription = androidx.compose.ui.res.stringResource(
                            app.garnerio.chess960.R.string.share_button,
                        ),
                    )
                }
            }
        }
        // While solving, the title is left out and the side-to-move label below fills that role.
        // The monospace id is shown in every phase once a puzzle exists.
        uiDelegate.value.puzzle?.let { p ->
            Spacer(Modifier.height(6.dp))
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
            // Only WHITE gives the white-to-move string, and any other orientation value gives
            // black-to-move.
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
            // HintBlock lays out within the enclosing ColumnScope.
            HintBlock(uiDelegate.value)
        }
        // The trailing 8dp spacer is added in every phase, whether or not a puzzle is loaded.
        Spacer(Modifier.height(8.dp))
    }
}

/** Column content of the puzzle screen's game layout: result, explanation, hint and exit controls. */
@Composable
internal fun ColumnScope.GameLayoutContent(
    uiState: PuzzleUiState,
    viewModel: PuzzleSolveViewModel,
    onExit: () -> Unit,
) {
    Spacer(modifier = Modifier.height(12.dp))

    // Each listed phase gets its own block, while the spacer and exit button after this when are
    // drawn regardless of phase.
    when (uiState.phase) {
        PuzzlePhase.SOLVED -> {
            // This branch passes false to solutionExplanation, and the FAILED branch passes true
            // for the same state.
            ResultPanel(
                kind = ResultKind.SUCCESS,
                title = stringResource(R.string.puzzle_solved),
                text = solutionExplanation(uiState, false),
            ) {
                Button(onClick = viewModel::nextPuzzle) {
                    Text(stringResource(R.string.puzzle_next))
                }
            }
            // Remembering the method reference keyed on viewModel keeps the same onReplay instance
            // across recompositions until the view model changes. This lets ExplanationSection
            // receive an unchanged callback.
            val onReplay = remember(viewModel) { viewModel::replaySolution }
            ExplanationSection(uiState, onReplay)
        }

        PuzzlePhase.FAILED -> {
            ResultPanel(
                kind = ResultKind.FAIL,
                title = stringResource(R.string.puzzle_failed),
                text = solutionExplanation(uiState, true),
            ) {
                // Retry is the outlined secondary action, and next is the filled primary one,
                // separated by an 8dp gap.
                val onRetry = remember(viewModel) { viewModel::retry }
                OutlinedButton(onClick = onRetry) {
                    Text(stringResource(R.string.puzzle_retry))
                }
                Spacer(modifier = Modifier.width(8.dp))
                val onNext = remember(viewModel) { viewModel::nextPuzzle }
                Button(onClick = onNext) {
                    Text(stringResource(R.string.puzzle_next))
                }
            }
            val onReplay = remember(viewModel) { viewModel::replaySolution }
            ExplanationSection(uiState, onReplay)
        }

        PuzzlePhase.SOLVING -> {
            // The hint button is shown while hintsShown is 0 or 1. Once the second hint has been
            // shown (hintsShown 2 or more), the button disappears.
            if (uiState.hintsShown < 2) {
                val onHint = remember(viewModel) { viewModel::showHint }
                OutlinedButton(
                    onClick = onHint,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                ) {
                    Text(stringResource(R.string.hint_label))
                }
            }
        }
    }

    Spacer(modifier = Modifier.height(4.dp))
    // The exit button is always shown and calls onExit directly, leaving navigation to the caller.
    TextButton(
        onClick = onExit,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    ) {
        Text(stringResource(R.string.flow_exit))
    }
}
