/*
 * Draws one filled button with the next-puzzle label whose click calls nextPuzzle on the
 * constructor's view model. The operator invoke lets an instance be called like a composable.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.garnerio.chess960.R

/**
 * Button that moves the [viewModel] on to the next puzzle.
 */
internal class NextPuzzleButtonContent(
    private val viewModel: PuzzleSolveViewModel,
) {
    @Composable
    operator fun invoke() {
        Button(onClick = viewModel::nextPuzzle) { Text(stringResource(R.string.puzzle_next)) }
    }
}
