/*
 * Binds setAutoUpdateCheck on a SettingsViewModel as a (Boolean) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and descriptor (Z)V describe one boolean parameter and no result.
 */
private class SetAutoUpdateCheck(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setAutoUpdateCheck", "setAutoUpdateCheck(Z)V", 0),
	(Boolean) -> Unit {
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setAutoUpdateCheck(p1)
}
