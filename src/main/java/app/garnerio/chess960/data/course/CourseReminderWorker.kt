/*
 * Runs one daily course reminder: doWork reads the settings once, posts a notification when the
 * reminder is on and a course plan exists, and records a reminder event with the current day. It
 * then always plans the next run through the scheduler. Tapping the notification opens the app's
 * launch activity.
 */
package app.garnerio.chess960.data.course

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsEvents
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.SettingsRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first

/**
 * The daily course reminder: posts a notification that opens the app, while the reminder is on
 * and the course is available, then plans the next day's run.
 */
@HiltWorker
class CourseReminderWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val settings: SettingsRepository,
    private val course: CourseRepository,
    private val scheduler: CourseReminderScheduler,
    private val analytics: AnalyticsTracker,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // first() takes one snapshot of the settings flow, so the worker finishes instead of
        // collecting forever.
        val s = settings.settings.first()
        if (s.courseReminderEnabled && course.plan != null) {
            notifyReminder()
            analytics.track(AnalyticsEvents.REMINDER_FIRED, mapOf(AnalyticsEvents.Param.DAY to course.currentDay().toString()))
        }
        // Runs whether or not anything was posted: a disabled reminder cancels the chain,
        // otherwise the next run is queued.
        scheduler.schedule(s.courseReminderEnabled, s.courseReminderMinute)
        return Result.success()
    }

    private fun notifyReminder() {
        val ctx = applicationContext
        val manager = NotificationManagerCompat.from(ctx)
        // Creating an existing channel again adds no second one, so each post can make sure the
        // channel exists.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(ctx.getString(R.string.course_reminder_channel))
                .build(),
        )
        // Null when the package has no launch activity; the notification is then posted without a
        // tap action.
        val open = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
        val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(ctx.getString(R.string.course_reminder_title))
            .setContentText(ctx.getString(R.string.course_reminder_text))
            .setContentIntent(open?.let { PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .setAutoCancel(true)
            .build()
        // A fixed id, so a new reminder replaces an earlier one still shown.
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val CHANNEL_ID = "course_reminder"
        private const val NOTIFICATION_ID = 1001
    }
}
