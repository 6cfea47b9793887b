/*
 * Binds setMoveQuality of a SettingsViewModel as a one-argument Boolean callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetMoveQuality(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setMoveQuality", "setMoveQuality(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Each call casts the receiver, so it must be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setMoveQuality(p1)
}
