/*
 * Lets one SettingsViewModel's resetAnalyticsId be passed around as a plain () -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class ResetAnalyticsId(receiver: Any?) :
	FunctionReferenceImpl(0, receiver, SettingsViewModel::class.java, "resetAnalyticsId", "resetAnalyticsId()V", 0),
	() -> Unit {
	/**
	 * The receiver must be a non-null SettingsViewModel, or the cast fails on each call.
	 */
	override fun invoke() = (receiver as SettingsViewModel).resetAnalyticsId()
}
