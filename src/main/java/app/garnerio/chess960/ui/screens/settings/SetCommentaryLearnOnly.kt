/*
 * Exposes setCommentaryLearnOnly of one SettingsViewModel as a (Boolean) -> Unit value.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetCommentaryLearnOnly(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setCommentaryLearnOnly", "setCommentaryLearnOnly(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * The flag passes straight through, and nothing here checks or stores it.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setCommentaryLearnOnly(p1)
}
