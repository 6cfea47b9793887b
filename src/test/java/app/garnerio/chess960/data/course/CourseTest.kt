package app.garnerio.chess960.data.course

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.garnerio.chess960.analytics.AnalyticsIdStore
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.analytics.AnalyticsUploadScheduler
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.PackStore
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.PuzzleAttemptEntity
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.chess960.di.AppModule
import java.time.ZonedDateTime
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppModule.provideDatabase(context)
    private val store = AppModule.provideSettingsDataStore(context)
    private val settings = SettingsRepository(store)
    private val tracker = AnalyticsTracker(db.analyticsDao(), AnalyticsIdStore(store), settings, AnalyticsUploadScheduler(context), AppModule.provideAnalyticsScope())
    private val course = CourseRepository(context, db.courseDao(), PackStore(context), OnlineRepository(store), tracker)
    private val scheduler = CourseReminderScheduler(context)

    @After
    fun close() = db.close()

    @Test
    fun completingADayAdvancesTheCourse() = runBlocking {
        assertEquals(1, course.currentDay())
        db.puzzleDao().insertAttempt(PuzzleAttemptEntity(puzzleId = "p001", solved = true, atMs = 0)) // day 1's warm-up
        assertEquals(1, course.snapshot().first().solvedInDay)
        course.markDayCompletedIfNew(1)
        course.markDayCompletedIfNew(1)
        val snap = course.snapshot().first()
        assertEquals(2, snap.currentDay)
        assertEquals(1, snap.completedDays)
        assertEquals(1, snap.streak)
    }

    @Test
    fun reminderIsPlannedAtTheChosenMinuteAndNotifies() = runBlocking {
        WorkManager.initialize(context, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor())
            .setTaskExecutor(Executors.newSingleThreadExecutor())
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                    CourseReminderWorker(appContext, workerParameters, settings, course, scheduler, tracker)
            })
            .build())
        val workManager = WorkManager.getInstance(context)
        fun planned() = workManager.getWorkInfosForUniqueWork(CourseReminderScheduler.WORK_NAME).get().last()

        val now = ZonedDateTime.now()
        scheduler.schedule(true, (now.hour * 60 + now.minute + 90) % (24 * 60))
        assertEquals(WorkInfo.State.ENQUEUED, planned().state)
        val delayMin = planned().initialDelayMillis / 60_000.0
        assertTrue("$delayMin", delayMin in 89.0..90.0)
        scheduler.schedule(false, 0)
        assertEquals(WorkInfo.State.CANCELLED, planned().state)

        // The run itself: a notification that opens the app, then the next run at the default 19:00.
        val run = OneTimeWorkRequestBuilder<CourseReminderWorker>().build()
        workManager.enqueue(run)
        val deadline = System.currentTimeMillis() + 10_000
        while (workManager.getWorkInfoById(run.id).get()?.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Course day", shadowOf(notification).contentTitle)
        assertNotNull(notification.contentIntent)
        assertEquals(WorkInfo.State.ENQUEUED, planned().state)
        val next = ZonedDateTime.now().let { if (it.hour < 19) it.withHour(19) else it.plusDays(1).withHour(19) }.withMinute(0)
        assertEquals(next.toEpochSecond() / 60.0, planned().nextScheduleTimeMillis / 60_000.0, 1.0)
    }
}
