/*
 * Exposes SettingsViewModel.setMentorPostHints as a Boolean callback bound to one receiver.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetMentorPostHints(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setMentorPostHints", "setMentorPostHints(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * The value is passed straight through with no checks here.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setMentorPostHints(p1)
}
