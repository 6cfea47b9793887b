/*
 * Turns SettingsViewModel.setCommentaryEnabled into a one-argument Boolean callback tied to a
 * given receiver.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetCommentaryEnabled(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setCommentaryEnabled", "setCommentaryEnabled(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Each call casts the stored receiver, so it must be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setCommentaryEnabled(p1)
}
