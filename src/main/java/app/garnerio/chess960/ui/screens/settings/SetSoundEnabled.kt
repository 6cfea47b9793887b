/*
 * Exposes setSoundEnabled of one SettingsViewModel as a (Boolean) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetSoundEnabled(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setSoundEnabled", "setSoundEnabled(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * The flag passes through unchanged, and the receiver must be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setSoundEnabled(p1)
}
