package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.Chess960Board
import app.garnerio.chess960.ui.components.ResultKind
import app.garnerio.chess960.ui.components.ResultPanel

/** Board of the puzzle screen; input is only accepted while the puzzle is being solved. */
@Composable
internal fun PuzzleBoard(
    uiState: PuzzleUiState,
    viewModel: PuzzleSolveViewModel,
) {
    // remember keyed on viewModel keeps the same function reference across recompositions, so the
    // board receives a stable callback until the view model changes.
    val onSquareTap = remember(viewModel) { viewModel::onSquareTap }
    val onDrop = remember(viewModel) { viewModel::onDrop }

    // Only the SOLVING phase accepts board input. Passing null handlers below turns off tapping,
    // dragging and dropping once the puzzle is solved or failed.
    val allowInput = uiState.phase == PuzzlePhase.SOLVING
    val orientation = uiState.orientation

    // Any nonzero wrongMoveId makes the board flash the last move as invalid. A value of 0 means
    // there is no wrong move to show.
    Chess960Board(
        position = uiState.position,
        orientation = orientation,
        selectedSquare = uiState.selectedOrigin,
        legalDestinations = uiState.legalDestinationsOfSelected,
        lastMoveFrom = uiState.lastMoveFrom,
        lastMoveTo = uiState.lastMoveTo,
        flashInvalid = uiState.wrongMoveId != 0,
        onSquareTap = if (allowInput) onSquareTap else null,
        onDragStart = if (allowInput) viewModel::onDragStart else null,
        onDrop = if (allowInput) onDrop else null,
    )
}

/** Column content of the puzzle screen's game layout: result, explanation, hint and exit controls. */
@Composable
internal fun ColumnScope.GameLayoutContent(
    uiState: PuzzleUiState,
    viewModel: PuzzleSolveViewModel,
    onExit: () -> Unit,
) {
    Spacer(modifier = Modifier.height(12.dp))

    when (uiState.phase) {
        PuzzlePhase.SOLVED -> {
            ResultPanel(
                kind = ResultKind.SUCCESS,
                title = stringResource(R.string.puzzle_solved),
                text = solutionExplanation(uiState, false),
            ) {
                Button(onClick = viewModel::nextPuzzle) {
                    Text(stringResource(R.string.puzzle_next))
                }
            }
            val onReplay = remember(viewModel) { viewModel::replaySolution }
            ExplanationSection(uiState, onReplay)
        }

        PuzzlePhase.FAILED -> {
            ResultPanel(
                kind = ResultKind.FAIL,
                title = stringResource(R.string.puzzle_failed),
                text = solutionExplanation(uiState, true),
            ) {
                // A failed puzzle offers both retry and next. A solved puzzle offers only next.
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
            // The hint button disappears once two hints have been shown, so at most two hints are
            // offered per attempt.
            if (uiState.hintsShown < 2) {
                val onHint = remember(viewModel) { viewModel::showHint }
                OutlinedButton(
                    onClick = onHint,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                ) {
                    Text(stringResource(R.string.puzzle_show_hint))
                }
            }
        }
    }

    // The exit button follows the phase-specific content and is shown in every phase.
    Spacer(modifier = Modifier.height(4.dp))
    TextButton(
        onClick = onExit,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    ) {
        Text(stringResource(R.string.puzzle_back_to_list))
    }
}
