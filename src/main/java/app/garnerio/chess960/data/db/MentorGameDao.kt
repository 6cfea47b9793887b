package app.garnerio.chess960.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MentorGameDao {
    @Insert
    suspend fun insert(game: MentorGameEntity): Long

    /**
     * Newest first, capped at limit rows.
     */
    @Query("SELECT * FROM mentor_games ORDER BY timestamp DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<MentorGameEntity>

    /**
     * The strict > skips a game stamped exactly at sinceMs; results come oldest first.
     */
    @Query("SELECT * FROM mentor_games WHERE timestamp > :sinceMs ORDER BY timestamp ASC")
    suspend fun since(sinceMs: Long): List<MentorGameEntity>

    /**
     * COALESCE turns the NULL that SUM gives on an empty table into 0, which an Int return needs.
     */
    @Query("SELECT COALESCE(SUM(novice_hints_used), 0) FROM mentor_games")
    suspend fun totalHintsNovice(): Int

    @Query("SELECT COALESCE(SUM(pro_hints_used), 0) FROM mentor_games")
    suspend fun totalHintsPro(): Int

    @Query("SELECT COALESCE(SUM(top_level_first_moves), 0) FROM mentor_games")
    suspend fun totalHintsSpec(): Int

    /** Highest Mentor level beaten, with or without helps. */
    @Query("SELECT COALESCE(MAX(mentor_level), 0) FROM mentor_games WHERE result = 'WIN'")
    suspend fun bestBeatenLevel(): Int

    /** Highest Mentor level beaten with helps off. */
    @Query("SELECT COALESCE(MAX(mentor_level), 0) FROM mentor_games WHERE result = 'WIN' AND novice_level = 0 AND pro_level = 0")
    suspend fun bestBeatenLevelClean(): Int

    /** Totals of the Novice, Pro and Spectacular help units used. */
    @Query("SELECT COALESCE(SUM(novice_hints_used), 0) AS noviceHints, " +
           "COALESCE(SUM(pro_hints_used), 0) AS proHints, " +
           "COALESCE(SUM(top_level_first_moves), 0) AS specHints FROM mentor_games")
    /**
     * The column aliases must match the MentorHelpTotals property names that Room maps them onto.
     */
    suspend fun helpTotals(): MentorHelpTotals

    /** Per-level stats, one row per mentor_level that's been played. */
    @Query("""
        SELECT
            mentor_level AS level,
            COALESCE(MAX(CASE WHEN result = 'WIN' THEN 1 ELSE 0 END), 0) AS hasWon,
            COALESCE(SUM(CASE WHEN result = 'WIN' AND novice_level = 0 AND pro_level = 0 THEN 1 ELSE 0 END), 0) AS cleanBeats,
            COALESCE(SUM(CASE WHEN result = 'WIN' AND (novice_level > 0 OR pro_level > 0) THEN 1 ELSE 0 END), 0) AS helpfulBeats,
            COALESCE(SUM(CASE WHEN pro_level = 5 AND result = 'WIN' THEN 1 ELSE 0 END), 0) AS spectacularBeats,
            MIN(CASE WHEN result = 'WIN' AND pro_level = 5 THEN player_moves END) AS bestSpectacularPlayerMoves,
            COUNT(*) AS totalGames,
            MAX(timestamp) AS lastPlayedAt,
            MIN(CASE WHEN result = 'WIN' THEN player_moves END) AS bestPlayerMoves,
            MIN(CASE WHEN result = 'WIN' THEN game_duration_ms END) AS bestTimeMs,
            AVG(accuracy_percent) AS avgAccuracy,
            MIN(CASE WHEN result = 'LOSS' THEN total_moves END) AS worstLossMoves
        FROM mentor_games
        WHERE mentor_level > 0
        GROUP BY mentor_level
        ORDER BY mentor_level ASC
    """)
    /**
     * Level 0 rows are left out. MIN over a CASE with no ELSE is NULL for a level with no win, so
     * three losses give hasWon 0 and bestPlayerMoves NULL. The Flow re-emits when mentor_games
     * changes.
     */
    fun levelStats(): Flow<List<MentorLevelStats>>
}
