/*
 * Wraps SettingsViewModel.setCommentator as a (String) -> Unit callback bound to one instance.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor takes a java.lang.String, matching the String parameter of invoke.
 */
private class SetCommentator(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setCommentator", "setCommentator(Ljava/lang/String;)V", 0),
	(String) -> Unit {
	override fun invoke(p1: String) = (receiver as SettingsViewModel).setCommentator(p1)
}
