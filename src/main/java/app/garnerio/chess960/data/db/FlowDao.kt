/*
 * Room access for the puzzle-flow tables: one rating and adaptive-state row, finished-session
 * summaries, and a list of recently played puzzle ids. The Flow queries re-emit whenever Room sees
 * their table change, and the suspend calls do one-shot reads and writes.
 */
package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FlowDao {
    /**
     * The state row is always read with id 1, so it emits null until upsertState has stored a row.
     */
    @Query("SELECT * FROM flow_state WHERE id = 1")
    fun stateFlow(): Flow<FlowStateEntity?>

    @Query("SELECT * FROM flow_state WHERE id = 1")
    suspend fun state(): FlowStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(state: FlowStateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: FlowSessionEntity)

    @Query("SELECT * FROM flow_sessions ORDER BY startedAt DESC LIMIT :limit")
    fun recentSessions(limit: Int): Flow<List<FlowSessionEntity>>

    /**
     * The aggregates cover every stored session in one row.
     */
    @Query("SELECT COUNT(*) AS sessions, SUM(solved) AS solved, SUM(failed) AS failed, SUM(skipped) AS skipped," +
        " SUM(durationMs) AS durationMs, MAX(bestStreak) AS bestStreak FROM flow_sessions")
    fun totals(): Flow<FlowTotals?>

    /**
     * The row's day is the startedAt value, so callers get whatever unit startedAt holds.
     */
    @Query("SELECT startedAt AS day, solved FROM flow_sessions WHERE solved > 0 ORDER BY solved DESC LIMIT 1")
    fun bestDay(): Flow<FlowBestDay?>


    /** Recently-seen ids, most-recent first. */
    @Query("SELECT puzzleId FROM flow_seen ORDER BY atMs DESC LIMIT :limit")
    suspend fun recentSeen(limit: Int): List<String>

    /**
     * Marking an id again replaces its row, which refreshes atMs rather than adding a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun markSeen(seen: FlowSeenEntity)

    /** Keep only the most recent [keep] entries. */
    @Query("DELETE FROM flow_seen WHERE puzzleId NOT IN" +
        " (SELECT puzzleId FROM flow_seen ORDER BY atMs DESC LIMIT :keep)")
    /**
     * For example, with keep 3, only the three ids with the latest atMs survive.
     */
    suspend fun trimSeen(keep: Int)
}
