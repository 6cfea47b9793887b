/*
 * Declares the Room queries over puzzle attempts, the daily puzzle for each epoch day, and ratings
 * stored by key. PuzzleDao_Impl carries them out: attempt inserts abort on a clashing id, while
 * daily and rating writes replace the clashing row.
 */
package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PuzzleDao {
    // --- Attempts ---
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAttempt(attempt: PuzzleAttemptEntity)

    @Query("SELECT COUNT(*) FROM puzzle_attempts WHERE solved = 1")
    suspend fun solvedCount(): Int // raw solves incl. re-solves

    @Query("SELECT COUNT(*) FROM puzzle_attempts")
    suspend fun attemptCount(): Int

    /**
     * Runs the same SQL as solvedCount, so the two methods always return equal numbers.
     */
    @Query("SELECT COUNT(*) FROM puzzle_attempts WHERE solved = 1")
    suspend fun solvedAttemptCount(): Int

    /**
     * DISTINCT collapses re-solves, so a puzzle solved three times appears only once.
     */
    @Query("SELECT DISTINCT puzzleId FROM puzzle_attempts WHERE solved = 1")
    suspend fun solvedPuzzleIds(): List<String>

    // --- Daily puzzle ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDaily(entity: DailyPuzzleEntity)

    /**
     * Returns null when no row exists for that day.
     */
    @Query("SELECT * FROM daily_puzzle WHERE epochDay = :epochDay")
    suspend fun daily(epochDay: Long): DailyPuzzleEntity?

    @Query("SELECT epochDay FROM daily_puzzle WHERE solved = 1 ORDER BY epochDay DESC")
    suspend fun solvedDays(): List<Long>

    // --- Rating ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRating(entity: PuzzleRatingEntity)

    @Query("SELECT * FROM puzzle_ratings WHERE key = :key")
    suspend fun rating(key: String): PuzzleRatingEntity?
}
