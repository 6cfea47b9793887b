/*
 * Adapts SettingsViewModel.setCourseReminderMinute to an (Int) -> Unit callback.
 */
package app.garnerio.chess960.ui.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetCourseReminderMinute(receiver: Any?) :
	FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setCourseReminderMinute", "setCourseReminderMinute(I)V", 0),
	(Int) -> Unit {
	/**
	 * No range check happens here, so any Int reaches the view model as given.
	 */
	override fun invoke(p1: Int) = (receiver as SettingsViewModel).setCourseReminderMinute(p1)
}
