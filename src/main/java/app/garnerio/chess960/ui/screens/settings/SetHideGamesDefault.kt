/*
 * Binds setHideGamesDefault on a SettingsViewModel as a one-argument Boolean callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetHideGamesDefault(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setHideGamesDefault", "setHideGamesDefault(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Each call casts the receiver, which must therefore be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setHideGamesDefault(p1)
}
