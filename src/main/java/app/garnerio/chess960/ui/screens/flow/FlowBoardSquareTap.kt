/*
 * Wraps square taps as a function object that forwards to the view model.
 */
package app.garnerio.chess960.ui.screens.flow

import app.garnerio.rules.Square

internal class FlowBoardSquareTap(private val viewModel: FlowViewModel) : (Square) -> Unit {
    override fun invoke(square: Square) = viewModel.onSquareTap(square)
}
