/*
 * Exit callback as a function object that delegates to the view model.
 */
package app.garnerio.chess960.ui.screens.flow

internal class FlowScreenExit(private val viewModel: FlowViewModel) : () -> Unit {
    override fun invoke() = viewModel.onExit()
}
