/*
 * Tests PuzzleRepository and LearnRepository built by hand, without Hilt, from AppModule's
 * database and settings store, on the puzzle pack and lessons that ship with the app. The streak
 * and morning repositories are shared with the test, so it can check what attempts and completions
 * write into them. The store is cleared before each test and the database is closed after it.
 */
package app.garnerio.chess960.data

import android.app.Application
import androidx.datastore.preferences.core.edit
import app.garnerio.chess960.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Puzzle attempts and lesson progress, on the shipped pack and lessons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PuzzleLearnTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppModule.provideDatabase(context)
    private val store = AppModule.provideSettingsDataStore(context)
    private val streaks = StreakRepository(store)
    /**
     * The same StreakRepository the test reads, so the daily credit shows up in streaks.
     */
    private val puzzles = PuzzleRepository(context, db.puzzleDao(), streaks, PackStore(context))
    private val morning = MorningRepository(context, store)
    /**
     * Given morning, so each lesson completion adds minutes to today's progress.
     */
    private val learn = LearnRepository(context, db.lessonProgressDao(), store, morning)

    /** The settings store lives as long as the process; each test starts from an empty one. */
    @Before
    fun clearStore() = runBlocking<Unit> { store.edit { it.clear() } }

    @After
    fun close() = db.close()

    @Test
    fun attemptsMoveTheRatingsAndTheDailyCreditsTheStreakOnce() = runBlocking {
        val equal = puzzles.byId("p005") // rated 1000, like a new player
        puzzles.onAttempt(equal, solved = true, daily = true)
        // Solving an equally rated puzzle moves the player from 1000 to 1016 and the puzzle from
        // 1000 to 992.
        assertEquals(1016, puzzles.playerRating())
        assertEquals(992, db.puzzleDao().rating("p005")?.rating)
        assertTrue(puzzles.isDailySolved())
        assertEquals(1, puzzles.dailyStreak())
        assertEquals(1, streaks.displayStreak())

        puzzles.onAttempt(puzzles.byId("p001"), solved = false, daily = false) // rated 600
        // Failing a puzzle rated 600 takes the player from 1016 to 987, a drop of 29, and raises
        // the puzzle to 615 after its first attempt.
        assertEquals(987, puzzles.playerRating())
        assertEquals(615 to 1, db.puzzleDao().rating("p001")!!.let { it.rating to it.attempts })
        // A failed retry of today's solved daily changes neither the row nor the streak.
        puzzles.onAttempt(equal, solved = false, daily = true)
        assertTrue(puzzles.isDailySolved())
        assertEquals(1, streaks.state().streak)
        // Three attempts so far, one of them solved, read as 3 to 1.
        assertEquals(3 to 1, puzzles.attemptCounts())
    }

    @Test
    fun tenFirstLessonsUnlockTheRating() = runBlocking {
        val firstTen = learn.chapterById(LearnRepository.CHAPTER_BASICS).lessons.map { it.id }
        assertEquals(10, firstTen.size)
        // Nine distinct lessons plus a repeat of the first still leave the rating locked.
        firstTen.dropLast(1).forEach { learn.markCompleted(it) }
        learn.markCompleted(firstTen[0]) // a repeat doesn't count twice
        assertFalse(learn.ratingUnlocked.first())
        learn.markCompleted(firstTen.last())
        assertTrue(learn.ratingUnlocked.first())
        // markCompleted ran 11 times, the repeat included, so today's progress is 11 lesson goals:
        // repeats count here though not toward the unlock.
        assertEquals(11 * LearnRepository.LESSON_GOAL_MINUTES, morning.todayProgressMinutes(StreakRepository.todayUtc()))
    }

    @Test
    fun skillCheckAloneUnlocksTheRating() = runBlocking {
        // single() also asserts that exactly one lesson across all chapters has the skill-check
        // id.
        val check = learn.getChapters().flatMap { it.lessons }.single { it.id == LearnRepository.SKILL_CHECK_LESSON_ID }
        assertFalse(learn.ratingUnlocked.first())
        learn.markCompleted(check.id)
        assertTrue(learn.ratingUnlocked.first())
    }
}
