/*
 * Exercises the Room DAOs directly against the app database, asserting exact orders, aggregates
 * and null-versus-zero results for empty tables. The database is created lazily on first use and
 * closed after every test. The migration test first writes its own version-9 file under the
 * database's name and only then queries through Room, so the upgrade runs on that file.
 */
package app.garnerio.chess960.data.db

import android.app.Application
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.garnerio.chess960.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db by lazy { AppModule.provideDatabase(context) }

    @After
    fun close() = db.close()

    @Test
    fun courseDaysAndSolvedIds() = runBlocking {
        val dao = db.courseDao()
        // On an empty table the maximum is null, not 0.
        assertNull(dao.maxCompletedDay())
        dao.upsert(CourseDayEntity(1, 1_000))
        dao.upsert(CourseDayEntity(2, 3_000))
        dao.upsert(CourseDayEntity(1, 2_000)) // same day replaces its row
        assertEquals(2, dao.maxCompletedDay())
        assertEquals(listOf(1, 2), dao.completedDays().first())
        // 3_000 comes before 2_000, and day 1's first time, 1_000, no longer appears because its
        // row was replaced.
        assertEquals(listOf(3_000L, 2_000L), dao.completionTimes().first())
        // isCompleted answers with an Int: 1 for a stored day and 0 for one that is absent.
        assertEquals(1, dao.isCompleted(2))
        assertEquals(0, dao.isCompleted(3))
        assertEquals(listOf(CourseDayEntity(1, 2_000), CourseDayEntity(2, 3_000)), dao.allDays())
        db.puzzleDao().insertAttempt(PuzzleAttemptEntity(puzzleId = "a", solved = true, atMs = 1))
        db.puzzleDao().insertAttempt(PuzzleAttemptEntity(puzzleId = "a", solved = true, atMs = 2))
        db.puzzleDao().insertAttempt(PuzzleAttemptEntity(puzzleId = "b", solved = false, atMs = 3))
        // Two solved attempts on "a" yield it once, and the unsolved "b" not at all.
        assertEquals(listOf("a"), dao.solvedPuzzleIdsFlow().first())
    }

    @Test
    fun analyticsQueuePeekTrimAndDelete() = runBlocking {
        val dao = db.analyticsDao()
        // Payloads "0" to "4", with createdAt matching each index.
        repeat(5) { dao.insert(AnalyticsQueueEntity(kind = "E", payload = "$it", createdAt = it.toLong())) }
        // Trimming to 3 keeps the newest three ("2", "3", "4"); peek(2) then returns the oldest
        // two of those.
        dao.trimTo(3)
        val rows = dao.peek(2)
        assertEquals(listOf("2", "3"), rows.map { it.payload })
        // Deletes every row up to and including the last peeked id, leaving only "4".
        dao.deleteUpTo(rows.last().id)
        assertEquals(listOf("4"), dao.peek(10).map { it.payload })
        dao.clear()
        assertEquals(0, dao.count())
    }

    @Test
    fun flowStateSessionsAndSeenWindow() = runBlocking {
        val dao = db.flowDao()
        assertNull(dao.state())
        // With no sessions the totals are a row of zeros rather than null, while bestDay is null.
        assertEquals(FlowTotals(0, 0, 0, 0, 0, 0), dao.totals().first())
        assertNull(dao.bestDay().first())
        val state = FlowStateEntity(1, 950, 1000, 3, "a,b", "b", 2, 4, 1, 12, 5)
        dao.upsertState(state)
        assertEquals(state, dao.stateFlow().first())
        dao.insertSession(FlowSessionEntity(startedAt = 10, durationMs = 60_000, solved = 4, failed = 1, skipped = 0, ratingDelta = 20, peakRating = 970, bestStreak = 3))
        dao.insertSession(FlowSessionEntity(startedAt = 20, durationMs = 30_000, solved = 6, failed = 2, skipped = 1, ratingDelta = -5, peakRating = 980, bestStreak = 4))
        // Sums over the two sessions: 2 sessions, 4+6=10 solved, 1+2=3 failed, 0+1=1 skipped,
        // 60_000+30_000=90_000 ms, and a best streak of max(3, 4)=4.
        assertEquals(FlowTotals(2, 10, 3, 1, 90_000, 4), dao.totals().first())
        // Matches the second session: it started at 20 and solved 6.
        assertEquals(FlowBestDay(20, 6), dao.bestDay().first())
        // Sessions come newest start first.
        assertEquals(listOf(20L, 10L), dao.recentSessions(5).first().map { it.startedAt })
        listOf("p1" to 1L, "p2" to 3L, "p3" to 2L, "p1" to 4L).forEach { (id, at) -> dao.markSeen(FlowSeenEntity(id, at)) }
        // Marking p1 again at time 4 replaces its earlier entry, so the ids come most recent first
        // with p1 listed once: p1 (4), p2 (3), p3 (2).
        assertEquals(listOf("p1", "p2", "p3"), dao.recentSeen(10))
        dao.trimSeen(2)
        // Trimming to 2 keeps the two most recent and drops p3.
        assertEquals(listOf("p1", "p2"), dao.recentSeen(10))
    }

    @Test
    fun personalDaysWithoutTimeAreNotActive() = runBlocking {
        val dao = db.personalStatsDao()
        dao.addDay(3, 1_000)
        dao.addDay(1, 0)
        dao.addDay(2, 500)
        // Day 1, added with 0 time, is left out; the other days come in ascending order.
        assertEquals(listOf(2L, 3L), dao.activeDays())
    }

    @Test
    fun olderFileMigratesToTheCurrentSchema() = runBlocking {
        // A version-9 file holding one of today's tables with a row in it.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(db.openHelper.databaseName)
            .callback(object : SupportSQLiteOpenHelper.Callback(9) {
                override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE `lesson_progress` (`lessonId` TEXT NOT NULL, `completedAt` INTEGER NOT NULL, PRIMARY KEY(`lessonId`))")
                    db.execSQL("INSERT INTO lesson_progress VALUES ('l1', 5)")
                }
                override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
        // Opening the helper at version 9 runs onCreate, leaving a file that holds only
        // lesson_progress and one row; closing it releases the file for Room.
        FrameworkSQLiteOpenHelperFactory().create(config).apply { writableDatabase; close() }
        // The version-9 row survives Room's upgrade, and the analytics table, absent from the old
        // file, exists afterwards and is empty.
        assertEquals(listOf("l1"), db.lessonProgressDao().completedLessonIds().first())
        assertEquals(0, db.analyticsDao().count())
    }
}
