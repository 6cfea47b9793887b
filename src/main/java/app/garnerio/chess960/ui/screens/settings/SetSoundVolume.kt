/*
 * Binds setSoundVolume on a SettingsViewModel as a (Float) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetSoundVolume(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setSoundVolume", "setSoundVolume(F)V", 0),
	(Float) -> Unit {
	/**
	 * No clamping happens here, so any Float reaches the view model as given.
	 */
	override fun invoke(p1: Float) = (receiver as SettingsViewModel).setSoundVolume(p1)
}
