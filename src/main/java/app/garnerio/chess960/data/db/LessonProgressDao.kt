/*
 * Room access that records completed lessons and reports their ids and counts.
 */
package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LessonProgressDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: LessonProgressEntity)

    @Query("SELECT lessonId FROM lesson_progress")
    fun completedLessonIds(): Flow<List<String>>

    /**
     * Each stored lesson row matches at most once, so repeated ids in the list do not inflate the
     * count.
     */
    @Query("SELECT COUNT(*) FROM lesson_progress WHERE lessonId IN (:ids)")
    suspend fun completedCount(ids: List<String>): Int
}
