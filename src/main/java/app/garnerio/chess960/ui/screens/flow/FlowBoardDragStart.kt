/*
 * Forwards board drag starts to the view model as a function object.
 */
package app.garnerio.chess960.ui.screens.flow

import app.garnerio.rules.Square

internal class FlowBoardDragStart(private val viewModel: FlowViewModel) : (Square) -> Unit {
    override fun invoke(square: Square) = viewModel.onDragStart(square)
}
