/*
 * Binds setCourseReminderEnabled of a SettingsViewModel as a Boolean callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetCourseReminderEnabled(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setCourseReminderEnabled", "setCourseReminderEnabled(Z)V", 0),
	(Boolean) -> Unit {
	/**
	 * Forwards the flag unchanged, and a receiver that is not a SettingsViewModel fails the cast.
	 */
	override fun invoke(p1: Boolean) = (receiver as SettingsViewModel).setCourseReminderEnabled(p1)
}
