/*
 * Exposes setFlowTimerEnabled of one SettingsViewModel as a (Boolean) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and descriptor (Z)V record one boolean parameter and a void result.
 */
private class SetFlowTimerEnabled(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setFlowTimerEnabled", "setFlowTimerEnabled(Z)V", 0),
	(Boolean) -> Unit {
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setFlowTimerEnabled(p1)
}
