package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AnalyticsDao {
    @Insert
    suspend fun insert(entity: AnalyticsQueueEntity)

    @Query("SELECT COUNT(*) FROM analytics_queue")
    suspend fun count(): Int

    /** Keep only the newest [keep] rows. */
    @Query("DELETE FROM analytics_queue WHERE id NOT IN (SELECT id FROM analytics_queue ORDER BY id DESC LIMIT :keep)")
    suspend fun trimTo(keep: Int)

    @Query("DELETE FROM analytics_queue")
    suspend fun clear()

    /** Oldest first, so the last row's id bounds the batch. */
    @Query("SELECT * FROM analytics_queue ORDER BY id ASC LIMIT :limit")
    suspend fun peek(limit: Int): List<AnalyticsQueueEntity>

    @Query("DELETE FROM analytics_queue WHERE id <= :id")
    suspend fun deleteUpTo(id: Long)
}
