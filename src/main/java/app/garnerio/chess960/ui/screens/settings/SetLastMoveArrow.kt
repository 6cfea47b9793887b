/*
 * Binds setLastMoveArrow of a SettingsViewModel as a (Boolean) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetLastMoveArrow(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setLastMoveArrow", "setLastMoveArrow(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Forwards the flag as is, and the receiver must be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setLastMoveArrow(p1)
}
