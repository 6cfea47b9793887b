/*
 * Immutable snapshot of the course screen's state: day progress, streak, theme and lesson text,
 * missing packs with their download status, and reminder settings.
 */
package app.garnerio.chess960.ui.screens.course

import app.garnerio.chess960.data.PackDownload

/**
 * As a data class it gets copy(), so one field can change while the rest keep their values;
 * reminderMinute defaults to 19 * 60 = 1140.
 */
data class CourseUiState(
    val available: Boolean = true,
    val day: Int = 1,
    val totalDays: Int = 1000,
    val solvedInDay: Int = 0,
    val dayTotal: Int = 30,
    val streak: Int = 0,
    val completedDays: Int = 0,
    val targetRating: Int = 0,
    val milestone: Boolean = false,
    val themeName: String? = null,
    val lessonText: String? = null,
    val missingPacks: List<String> = emptyList(),
    val download: PackDownload = PackDownload.Idle,
    val askReminder: Boolean = false,
    val reminderEnabled: Boolean = true,
    val reminderMinute: Int = 19 * 60,
)
