/*
 * Adapts SettingsViewModel.setAnalyticsEnabled to a (Boolean) -> Unit callback bound to one view
 * model instance.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetAnalyticsEnabled(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setAnalyticsEnabled", "setAnalyticsEnabled(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Forwards the flag unchanged, and the receiver must be a SettingsViewModel.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setAnalyticsEnabled(p1)
}
