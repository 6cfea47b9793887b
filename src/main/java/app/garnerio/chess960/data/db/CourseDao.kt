/*
 * Room queries over completed course days and solved puzzle attempts; the Flow methods emit again
 * whenever their table changes, and the suspend ones read or write once.
 */
package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CourseDao {
    /** Null before the first completed day. */
    @Query("SELECT MAX(day) FROM course_days")
    suspend fun maxCompletedDay(): Int?

    @Query("SELECT day FROM course_days ORDER BY day ASC")
    fun completedDays(): Flow<List<Int>>

    /**
     * DISTINCT collapses several solved attempts at one puzzle into a single id.
     */
    @Query("SELECT DISTINCT puzzleId FROM puzzle_attempts WHERE solved = 1")
    fun solvedPuzzleIdsFlow(): Flow<List<String>>

    /** Newest first. */
    @Query("SELECT completedAt FROM course_days ORDER BY completedAt DESC")
    fun completionTimes(): Flow<List<Long>>

    /** 1 when the day is completed, else 0. */
    @Query("SELECT COUNT(*) FROM course_days WHERE day = :day")
    suspend fun isCompleted(day: Int): Int

    /**
     * REPLACE overwrites a row that conflicts with the new one instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: CourseDayEntity)

    @Query("SELECT * FROM course_days ORDER BY day ASC")
    suspend fun allDays(): List<CourseDayEntity>
}
