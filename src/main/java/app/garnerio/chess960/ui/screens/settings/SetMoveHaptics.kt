/*
 * Adapts setMoveHaptics on a SettingsViewModel to a (Boolean) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 with descriptor (Z)V marks one boolean parameter and no return value.
 */
private class SetMoveHaptics(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setMoveHaptics", "setMoveHaptics(Z)V", 0),
	(Boolean) -> Unit {
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setMoveHaptics(p1)
}
