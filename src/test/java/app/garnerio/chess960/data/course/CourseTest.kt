/*
 * Drives the course repository over a real Room database and a settings store, both built through
 * AppModule, and closes the database after each test. The fields are built in dependency order:
 * the analytics tracker shares the database and store, and the course repository is built over the
 * course DAO and that tracker. The test checks that one solved attempt counts toward day 1 and
 * that completing the day advances the course and starts a streak.
 */
package app.garnerio.chess960.data.course

import android.app.Application
import app.garnerio.chess960.analytics.AnalyticsIdStore
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.analytics.AnalyticsUploadScheduler
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.PackStore
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.PuzzleAttemptEntity
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.chess960.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @After
    fun close() = db.close()

    @Test
    fun completingADayAdvancesTheCourse() = runBlocking {
        // A fresh database starts the course on day 1.
        assertEquals(1, course.currentDay())
        db.puzzleDao().insertAttempt(PuzzleAttemptEntity(puzzleId = "p001", solved = true, atMs = 0)) // day 1's warm-up
        assertEquals(1, course.snapshot().first().solvedInDay)
        course.markDayCompletedIfNew(1)
        // The second call for the same day is a duplicate; the snapshot below still shows one
        // completed day and a streak of one.
        course.markDayCompletedIfNew(1)
        val snap = course.snapshot().first()
        // The current day moves from 1 to 2 once day 1 is marked complete.
        assertEquals(2, snap.currentDay)
        assertEquals(1, snap.completedDays)
        assertEquals(1, snap.streak)
    }
}
