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
    @Query("SELECT * FROM mentor_games ORDER BY playedAt DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<MentorGameEntity>

    /**
     * The bound is inclusive; results come oldest first.
     */
    @Query("SELECT * FROM mentor_games WHERE playedAt >= :sinceMs ORDER BY playedAt ASC")
    suspend fun since(sinceMs: Long): List<MentorGameEntity>

    /**
     * COALESCE turns the NULL that SUM gives on an empty table into 0, which an Int return needs.
     */
    @Query("SELECT COALESCE(SUM(hintsNovice), 0) FROM mentor_games")
    suspend fun totalHintsNovice(): Int

    @Query("SELECT COALESCE(SUM(hintsPro), 0) FROM mentor_games")
    suspend fun totalHintsPro(): Int

    @Query("SELECT COALESCE(SUM(hintsSpec), 0) FROM mentor_games")
    suspend fun totalHintsSpec(): Int

    /** Highest Mentor level beaten, with or without helps; null before the first win. */
    @Query("SELECT MAX(level) FROM mentor_games WHERE result = 'win'")
    suspend fun bestBeatenLevel(): Int?

    /** Highest Mentor level beaten with no hints and no undos. */
    @Query("SELECT MAX(level) FROM mentor_games WHERE result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0")
    suspend fun bestBeatenLevelClean(): Int?

    /** Totals across all mentor games. */
    @Query("SELECT COUNT(*) AS games, COALESCE(SUM(CASE WHEN result = 'win' THEN 1 ELSE 0 END), 0) AS wins, " +
           "COALESCE(SUM(CASE WHEN result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0 THEN 1 ELSE 0 END), 0) AS cleanWins, " +
           "COALESCE(SUM(hintsNovice + hintsSpec + hintsPro), 0) AS hints, COALESCE(SUM(undos), 0) AS undos, " +
           "COALESCE(SUM(CASE WHEN postHints > 0 THEN 1 ELSE 0 END), 0) AS adviceGames FROM mentor_games")
    /**
     * The column aliases must match the MentorHelpTotals property names that Room maps them onto.
     */
    suspend fun helpTotals(): MentorHelpTotals

    /** Per-level stats, one row per level that's been played. */
    @Query("""
        SELECT
            level,
            SUM(CASE WHEN result = 'win' THEN 1 ELSE 0 END) AS wins,
            SUM(CASE WHEN result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0 THEN 1 ELSE 0 END) AS cleanWins,
            COUNT(*) AS games,
            SUM(hintsNovice + hintsSpec + hintsPro) AS hints,
            SUM(undos) AS undos,
            SUM(CASE WHEN postHints > 0 THEN 1 ELSE 0 END) AS adviceGames
        FROM mentor_games
        GROUP BY level
    """)
    /**
     * The Flow re-emits when mentor_games changes.
     */
    fun levelStats(): Flow<List<MentorLevelStats>>
}
