package app.garnerio.chess960.data.course

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.ZonedDateTime
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Plans the daily course reminder: one [CourseReminderWorker] run at the chosen minute of the day
 * (local time), which plans the next one when it has run.
 */
@Singleton
class CourseReminderScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Replaces the planned reminder with one at the next [minuteOfDay], or cancels it. */
    fun schedule(enabled: Boolean, minuteOfDay: Int) {
        val workManager = WorkManager.getInstance(context)
        if (!enabled) {
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        val now = ZonedDateTime.now()
        var next = now.toLocalDate().atStartOfDay(now.zone).plusMinutes(minuteOfDay.toLong())
        // A minute already past today means tomorrow.
        if (!next.isAfter(now)) next = next.plusDays(1)
        val request = OneTimeWorkRequestBuilder<CourseReminderWorker>()
            .setInitialDelay(Duration.between(now, next))
            .build()
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    companion object {
        const val WORK_NAME = "course_reminder"
    }
}
