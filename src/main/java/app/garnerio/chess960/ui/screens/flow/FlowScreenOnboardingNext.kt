/*
 * Onboarding next-step callback as a function object that calls the view model.
 */
package app.garnerio.chess960.ui.screens.flow

internal class FlowScreenOnboardingNext(private val viewModel: FlowViewModel) : () -> Unit {
    override fun invoke() = viewModel.onOnboardingNext()
}
