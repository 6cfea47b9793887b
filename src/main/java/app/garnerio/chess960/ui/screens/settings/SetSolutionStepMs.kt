/*
 * Adapts SettingsViewModel.setSolutionStepMs to a (Long) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor (J)V marks a long parameter, matching the Long taken by invoke.
 */
private class SetSolutionStepMs(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setSolutionStepMs", "setSolutionStepMs(J)V", 0),
	(Long) -> Unit {
	override fun invoke(p1: Long) = (receiver as SettingsViewModel).setSolutionStepMs(p1)
}
