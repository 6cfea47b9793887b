/*
 * Passes a board drop, origin then target square, to the view model.
 */
package app.garnerio.chess960.ui.screens.flow

import app.garnerio.rules.Square

internal class FlowBoardDrop(private val viewModel: FlowViewModel) : (Square, Square) -> Unit {
    override fun invoke(from: Square, to: Square) = viewModel.onDrop(from, to)
}
