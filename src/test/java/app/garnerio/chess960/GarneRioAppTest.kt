/*
 * Robolectric tests against the real GarneRioApp from the manifest, not a plain Application. They
 * drive MainActivity through AppDriver, run WorkManager jobs built by the app's worker factory,
 * and render the widget into ordinary views. The await helper polls a condition while idling the
 * main looper, and runWork builds on it to wait for a job's final state. The analytics test points
 * the garnerio.server system property at a local HttpServer before the app's upload runs, so
 * batches land in the test's own list.
 */
package app.garnerio.chess960

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.glance.appwidget.compose
import androidx.startup.InitializationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.garnerio.chess960.analytics.AnalyticsWorker
import app.garnerio.chess960.analytics.StatsBatch
import app.garnerio.chess960.data.course.CourseReminderScheduler
import app.garnerio.chess960.data.course.CourseReminderWorker
import app.garnerio.chess960.widget.RsWidget
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.EntryPointAccessors
import java.net.InetSocketAddress
import java.time.Duration
import java.time.ZonedDateTime
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app object as the manifest starts it: its Hilt graph, its WorkManager configuration and widget. */
@RunWith(RobolectricTestRunner::class)
class GarneRioAppTest {
    /**
     * The cast fails if the manifest names a different application class.
     */
    private val app = RuntimeEnvironment.getApplication() as GarneRioApp

    /** Idles the main looper until [value] gives something. */
    private fun <T : Any> await(value: () -> T?): T {
        // Real-time deadline of 15 seconds. Each pass checks, idles the main looper so posted work
        // runs, then sleeps briefly so background threads can progress.
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error("timed out")
    }

    private fun runWork(request: OneTimeWorkRequest): WorkInfo.State {
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // get() blocks on the info future. takeIf returns null while the job is enqueued or
        // running, so await keeps polling until it is SUCCEEDED, FAILED or CANCELLED.
        return await { workManager.getWorkInfoById(request.id).get()?.state?.takeIf { it.isFinished } }
    }

    @Test
    fun appStartsOnTheHomeScreen() {
        val start = AppDriver()
        start.settle(1_000)
        // The message lists the screen's texts, so a failure shows what was shown instead.
        assertTrue(start.texts().toString(), app.getString(R.string.home_play_local) in start.texts())
        start.close()
    }

    @Test
    fun sessionIsUploadedByTheAppsWorkerWhenTheAppGoesToBackground() {
        val batches = mutableListOf<StatsBatch>()
        // Port 0 takes a free port. The handler runs on the server's own thread while the test
        // thread reads the list, hence the synchronized blocks.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/stats/batch") { ex ->
                val body = GZIPInputStream(ex.requestBody).bufferedReader().readText()
                // ignoreUnknownKeys keeps decoding from failing on fields the request carries that
                // StatsBatch does not declare.
                synchronized(batches) { batches += Json { ignoreUnknownKeys = true }.decodeFromString(StatsBatch.serializer(), body) }
                // A length of -1 sends the 200 with no response body.
                ex.sendResponseHeaders(200, -1)
                ex.close()
            }
            start()
        }
        System.setProperty("garnerio.server", "http://127.0.0.1:${server.address.port}")
        try {
            // Robolectric starts no providers: the manifest's startup entry initialises ProcessLifecycleOwner.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "app.garnerio.chess960.androidx-startup")
            // Foreground then background: the lifecycle observer opens and closes a session.
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
            // One second of looper time lets the pause and stop callbacks and what they post run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Going to background closes the session and asks for an upload once a network is up,
            // which Robolectric never reports; the same worker, built by the app's HiltWorkerFactory,
            // then sends the queue to the server setting's host.
            await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("analytics_upload_now").get().lastOrNull() }
            // A fresh request for the same worker, run directly; its success and the recorded
            // batch prove the upload path end to end.
            assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequestBuilder<AnalyticsWorker>().build()))
            assertTrue(synchronized(batches) { batches.any { it.sessions.isNotEmpty() } })
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun courseReminderIsPlannedAtTheChosenMinuteAndNotifies() {
        val workManager = WorkManager.getInstance(app)
        val scheduler = CourseReminderScheduler(app)
        // last() throws if nothing was ever enqueued under the name, so it is called only after
        // schedule.
        fun planned() = workManager.getWorkInfosForUniqueWork(CourseReminderScheduler.WORK_NAME).get().last()
        val now = ZonedDateTime.now()
        // Minute of the day 90 minutes from now, wrapped into 0..1439; at 23:00 it gives (1380 +
        // 90) % 1440 = 30, that is 00:30.
        scheduler.schedule(true, (now.hour * 60 + now.minute + 90) % (24 * 60))
        assertEquals(WorkInfo.State.ENQUEUED, planned().state)
        // The delay in minutes may be a little under 90, since seconds pass after now was read,
        // hence the one-minute tolerance.
        assertEquals(90.0, planned().initialDelayMillis / 60_000.0, 1.0)
        scheduler.schedule(false, 0)
        // Disabling leaves the unique work's latest entry CANCELLED rather than removing it.
        assertEquals(WorkInfo.State.CANCELLED, planned().state)

        // The run, built by the app's HiltWorkerFactory: a notification that opens the app, then the
        // next run at the default 19:00.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(OneTimeWorkRequestBuilder<CourseReminderWorker>().build()))
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.course_reminder_title), shadowOf(notification).contentTitle)
        assertNotNull(notification.contentIntent)
        assertEquals(WorkInfo.State.ENQUEUED, planned().state)
        // Today at 19:00 if that hour has not come, else tomorrow. Seconds are not zeroed, so at
        // 20:15:30 this gives tomorrow 19:00:30, which the tolerance absorbs.
        val next = ZonedDateTime.now().let { if (it.hour < 19) it.withHour(19) else it.plusDays(1).withHour(19) }.withMinute(0)
        assertEquals(next.toEpochSecond() / 60.0, planned().nextScheduleTimeMillis / 60_000.0, 1.0)
    }

    /**
     * Composes the widget into RemoteViews, inflates them under a FrameLayout and collects every
     * TextView's text depth first. The button's label is found among them.
     */
    private fun widgetTexts(): List<String> = runBlocking {
        val root = FrameLayout(app)
        root.addView(RsWidget().compose(app).apply(app, root))
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(root)
    }

    @Test
    fun widgetShowsTodaysDailyPuzzleState() {
        assertTrue(widgetTexts().containsAll(listOf(app.getString(R.string.widget_daily_pending), app.getString(R.string.widget_play))))
        // The same repository the widget reads, so the recorded solve changes what the next render
        // shows.
        val puzzles = EntryPointAccessors.fromApplication(app, RsWidget.WidgetEntryPoint::class.java).puzzleRepository()
        runBlocking { puzzles.onAttempt(puzzles.dailyPuzzle(), solved = true, daily = true) }
        val solved = widgetTexts()
        assertTrue(solved.toString(), app.getString(R.string.widget_daily_done) in solved)
        // Once solved, the play button is no longer composed.
        assertTrue(app.getString(R.string.widget_play) !in solved)
    }
}
