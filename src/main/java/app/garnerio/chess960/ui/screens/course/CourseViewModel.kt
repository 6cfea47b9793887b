package app.garnerio.chess960.ui.screens.course

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.PackStore
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.course.CourseReminderScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CourseViewModel @Inject constructor(
    private val course: CourseRepository,
    private val packStore: PackStore,
    private val settings: SettingsRepository,
    private val reminders: CourseReminderScheduler,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    init {
        // Sync Course progress in the background when the view model is created.
        viewModelScope.launch { course.syncProgress() }
    }

    /** Re-emits the state after a side effect such as a pack download. */
    private val refresh = MutableStateFlow(0)

    /**
     * WhileSubscribed(5_000) keeps the upstream flows alive for 5 seconds after the last collector
     * leaves. Before the first combined value, collectors see the default CourseUiState().
     */
    val uiState: StateFlow<CourseUiState> =
        // Re-combine the day snapshot, the pack-download state, reminder prefs,
        // and an explicit refresh trigger into one passive UI state flow.
        combine(course.snapshot(), packStore.download, settings.settings, refresh) { snap, download, prefs, _ ->
            val day = course.day(snap.currentDay)
            CourseUiState(
                available = course.plan != null && day != null,
                day = snap.currentDay,
                totalDays = course.totalDays,
                solvedInDay = snap.solvedInDay,
                dayTotal = day?.slots?.ordered?.size ?: 30,
                streak = snap.streak,
                completedDays = snap.completedDays,
                targetRating = day?.targetRating ?: 0,
                milestone = day?.milestone == true,
                themeName = day?.let { course.themeName(it) },
                lessonText = day?.let { course.lessonText(it) },
                missingPacks = day?.let { course.missingPacks(it) } ?: emptyList(),
                download = download,
                askReminder = !prefs.courseReminderAsked,
                reminderEnabled = prefs.courseReminderEnabled,
                reminderMinute = prefs.courseReminderMinute,
            )
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CourseUiState())

    // Records a Course day start for analytics identified by day number.
    fun startDay(day: Int) {
        analytics.track("course_day_started", mapOf("day" to day.toString()))
    }

    /** Downloads every pack the current day is missing. */
    fun downloadMissing() {
        // The list is read once, when the call is made, so packs found missing later are not
        // included in this run.
        val missing = uiState.value.missingPacks
        // Download required packs sequentially, stopping early if one fails, and
        // bump the refresh trigger so the state is recomputed.
        viewModelScope.launch {
            for (file in missing) {
                // Packs after the first failed download are not attempted.
                if (!packStore.downloadPack(file)) break
            }
            // This runs even after a failure or with an empty list. The change forces combine to
            // run again, so missingPacks is rebuilt from the repository.
            refresh.value++
        }
    }

    /** Stores the reminder choice, marks the prompt as asked and schedules the reminder accordingly. */
    fun confirmReminder(enabled: Boolean, minuteOfDay: Int) {
        viewModelScope.launch {
            settings.setCourseReminderEnabled(enabled)
            settings.setCourseReminderMinute(minuteOfDay)
            // The prompt is marked as asked even when the reminder is declined, so askReminder
            // stays false afterwards.
            settings.setCourseReminderAsked()
            reminders.schedule(enabled, minuteOfDay)
        }
    }
}
