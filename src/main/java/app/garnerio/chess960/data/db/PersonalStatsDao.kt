/*
 * Room DAO that upserts foreground milliseconds per epoch day and per screen, then reads back
 * active days, the overall total and the screens with the most time.
 */
package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PersonalStatsDao {
    /**
     * A conflict on epochDay adds to the stored value instead of replacing it, so calls with 300
     * then 200 for one day leave 500.
     */
    @Query("INSERT INTO personal_day (epochDay, foregroundMs) VALUES (:epochDay, :addMs) " +
        "ON CONFLICT(epochDay) DO UPDATE SET foregroundMs = foregroundMs + :addMs")
    suspend fun addDay(epochDay: Long, addMs: Long)

    @Query("DELETE FROM personal_day")
    suspend fun clearDays()

    @Query("INSERT INTO personal_screen (screen, totalMs) VALUES (:screen, :addMs) " +
        "ON CONFLICT(screen) DO UPDATE SET totalMs = totalMs + :addMs")
    suspend fun addScreen(screen: String, addMs: Long)

    @Query("DELETE FROM personal_screen")
    suspend fun clearScreens()

    // all days with time
    @Query("SELECT epochDay FROM personal_day WHERE foregroundMs > 0")
    suspend fun activeDays(): List<Long>

    /**
     * SUM over an empty table returns NULL, hence the nullable result.
     */
    @Query("SELECT SUM(foregroundMs) FROM personal_day")
    suspend fun totalForegroundMs(): Long?

    @Query("SELECT * FROM personal_screen ORDER BY totalMs DESC LIMIT :limit")
    suspend fun topScreens(limit: Int): List<PersonalScreenEntity>
}
