/*
 * Implements MentorGameDao over a Room database: games are written through one prebuilt insert
 * adapter, and read back from the mentor_games table either as whole MentorGameEntity rows or as
 * aggregate counters. Each query prepares a SQLiteStatement on the connection Room passes to the
 * block, steps through the rows, and closes the statement in a finally block, so it is released
 * even when mapping throws. levelStats returns a Flow that Room re-runs whenever mentor_games
 * changes; every other read is a one-shot suspend call. Three queries define a clean win the same
 * way: result 'win', no hints of any of the three kinds, and no undos, so changing that rule means
 * editing all three.
 */
package app.garnerio.chess960.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The instance is stateless apart from the database handle and the insert adapter, so one instance
 * can serve every caller.
 */
@Suppress("ConvertSecondaryConstructorToPrimary", "UNCHECKED_CAST", "LocalVariableName")
public class MentorGameDao_Impl(
  __db: RoomDatabase,
) : MentorGameDao {
  /**
   * Database handle passed to performSuspending and createFlow; every query and the insert run on
   * a connection obtained from it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call, so the SQL text and the binding order live
   * in one place.
   */
  private val __insertAdapterOfMentorGameEntity: EntityInsertAdapter<MentorGameEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfMentorGameEntity = object : EntityInsertAdapter<MentorGameEntity>() {
      // INSERT OR ABORT makes a constraint conflict fail the statement and throw, rather than
      // replace an existing row; nullif(?, 0) turns a bound id of 0 into NULL so the database
      // assigns a new key.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `mentor_games` (`id`,`level`,`characterId`,`sp`,`playerColor`,`result`,`hintsNovice`,`hintsSpec`,`hintsPro`,`undos`,`postHints`,`durationMs`,`movesUci`,`playedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // The placeholder indices are 1-based and must follow the column list in createQuery
      // exactly; reordering either one without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: MentorGameEntity) {
        // Pass id 0 for a new game; through nullif, a nonzero id is stored as given and can
        // collide with an existing row.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.level.toLong())
        statement.bindText(3, entity.characterId)
        statement.bindLong(4, entity.sp.toLong())
        statement.bindText(5, entity.playerColor)
        statement.bindText(6, entity.result)
        statement.bindLong(7, entity.hintsNovice.toLong())
        statement.bindLong(8, entity.hintsSpec.toLong())
        statement.bindLong(9, entity.hintsPro.toLong())
        statement.bindLong(10, entity.undos.toLong())
        statement.bindLong(11, entity.postHints.toLong())
        statement.bindLong(12, entity.durationMs)
        statement.bindText(13, entity.movesUci)
        statement.bindLong(14, entity.playedAt)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction and returns the row id the database
   * assigned, for example 7 when the table's keys already reach 6.
   */
  public override suspend fun insert(game: MentorGameEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMentorGameEntity.insertAndReturnId(_connection, game)
    _result
  }

  /**
   * One row per distinct level, so an empty table gives an empty list; the Flow emits a fresh list
   * after each change to mentor_games.
   */
  public override fun levelStats(): Flow<List<MentorLevelStats>> {
    // Example for level 3 with three games (a win with no help, a win with one pro hint, and a
    // loss with postHints 2): wins 2, cleanWins 1, games 3, hints 1, undos 0, adviceGames 1. SUM
    // needs no COALESCE here because each group has at least one row.
    val _sql: String =
        "SELECT level, SUM(CASE WHEN result = 'win' THEN 1 ELSE 0 END) AS wins, SUM(CASE WHEN result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0 THEN 1 ELSE 0 END) AS cleanWins, COUNT(*) AS games, SUM(hintsNovice + hintsSpec + hintsPro) AS hints, SUM(undos) AS undos, SUM(CASE WHEN postHints > 0 THEN 1 ELSE 0 END) AS adviceGames FROM mentor_games GROUP BY level"
    // The table list tells Room which table's changes trigger a re-query; a query that reads
    // another table would need that table added here.
    return createFlow(__db, false, arrayOf("mentor_games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indices are fixed by the order of the SELECT list rather than looked up by name, so
        // they must change whenever that list is reordered.
        val _columnIndexOfLevel: Int = 0
        val _columnIndexOfWins: Int = 1
        val _columnIndexOfCleanWins: Int = 2
        val _columnIndexOfGames: Int = 3
        val _columnIndexOfHints: Int = 4
        val _columnIndexOfUndos: Int = 5
        val _columnIndexOfAdviceGames: Int = 6
        val _result: MutableList<MentorLevelStats> = mutableListOf()
        while (_stmt.step()) {
          val _item: MentorLevelStats
          val _tmpLevel: Int
          // Each counter is read as a Long and narrowed with toInt, which keeps only the low 32
          // bits, so a sum beyond Int range comes back wrapped.
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpWins: Int
          _tmpWins = _stmt.getLong(_columnIndexOfWins).toInt()
          val _tmpCleanWins: Int
          _tmpCleanWins = _stmt.getLong(_columnIndexOfCleanWins).toInt()
          val _tmpGames: Int
          _tmpGames = _stmt.getLong(_columnIndexOfGames).toInt()
          val _tmpHints: Int
          _tmpHints = _stmt.getLong(_columnIndexOfHints).toInt()
          val _tmpUndos: Int
          _tmpUndos = _stmt.getLong(_columnIndexOfUndos).toInt()
          val _tmpAdviceGames: Int
          _tmpAdviceGames = _stmt.getLong(_columnIndexOfAdviceGames).toInt()
          _item = MentorLevelStats(_tmpLevel,_tmpWins,_tmpCleanWins,_tmpGames,_tmpHints,_tmpUndos,_tmpAdviceGames)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement on each run of the Flow, including a run that
        // throws partway through mapping.
        _stmt.close()
      }
    }
  }

  /**
   * Same counters as levelStats but over the whole table with no grouping, run on a read-only
   * connection outside a transaction.
   */
  public override suspend fun helpTotals(): MentorHelpTotals {
    // An aggregate query without GROUP BY yields exactly one row even on an empty table; there
    // COUNT(*) is 0 and each SUM is NULL, which COALESCE turns into 0, so an empty history reads
    // as all zeros.
    val _sql: String =
        "SELECT COUNT(*) AS games, COALESCE(SUM(CASE WHEN result = 'win' THEN 1 ELSE 0 END), 0) AS wins, COALESCE(SUM(CASE WHEN result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0 THEN 1 ELSE 0 END), 0) AS cleanWins, COALESCE(SUM(hintsNovice + hintsSpec + hintsPro), 0) AS hints, COALESCE(SUM(undos), 0) AS undos, COALESCE(SUM(CASE WHEN postHints > 0 THEN 1 ELSE 0 END), 0) AS adviceGames FROM mentor_games"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfGames: Int = 0
        val _columnIndexOfWins: Int = 1
        val _columnIndexOfCleanWins: Int = 2
        val _columnIndexOfHints: Int = 3
        val _columnIndexOfUndos: Int = 4
        val _columnIndexOfAdviceGames: Int = 5
        val _result: MentorHelpTotals
        if (_stmt.step()) {
          val _tmpGames: Int
          _tmpGames = _stmt.getLong(_columnIndexOfGames).toInt()
          val _tmpWins: Int
          _tmpWins = _stmt.getLong(_columnIndexOfWins).toInt()
          val _tmpCleanWins: Int
          _tmpCleanWins = _stmt.getLong(_columnIndexOfCleanWins).toInt()
          val _tmpHints: Int
          _tmpHints = _stmt.getLong(_columnIndexOfHints).toInt()
          val _tmpUndos: Int
          _tmpUndos = _stmt.getLong(_columnIndexOfUndos).toInt()
          val _tmpAdviceGames: Int
          _tmpAdviceGames = _stmt.getLong(_columnIndexOfAdviceGames).toInt()
          _result = MentorHelpTotals(_tmpGames,_tmpWins,_tmpCleanWins,_tmpHints,_tmpUndos,_tmpAdviceGames)
        } else {
          // Only reached if the statement returns no row, which the single-row aggregate above
          // does not produce.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.garnerio.chess960.`data`.db.MentorHelpTotals>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The newest games first; ties on playedAt come back in no guaranteed order.
   */
  public override suspend fun recent(limit: Int): List<MentorGameEntity> {
    val _sql: String = "SELECT * FROM mentor_games ORDER BY playedAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite treats a negative LIMIT as no limit, so passing -1 returns every game, and 0
        // returns none.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Columns are looked up by name because SELECT * follows the table's own column order; a
        // missing column throws rather than reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfSp: Int = getColumnIndexOrThrow(_stmt, "sp")
        val _columnIndexOfPlayerColor: Int = getColumnIndexOrThrow(_stmt, "playerColor")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfHintsNovice: Int = getColumnIndexOrThrow(_stmt, "hintsNovice")
        val _columnIndexOfHintsSpec: Int = getColumnIndexOrThrow(_stmt, "hintsSpec")
        val _columnIndexOfHintsPro: Int = getColumnIndexOrThrow(_stmt, "hintsPro")
        val _columnIndexOfUndos: Int = getColumnIndexOrThrow(_stmt, "undos")
        val _columnIndexOfPostHints: Int = getColumnIndexOrThrow(_stmt, "postHints")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfMovesUci: Int = getColumnIndexOrThrow(_stmt, "movesUci")
        val _columnIndexOfPlayedAt: Int = getColumnIndexOrThrow(_stmt, "playedAt")
        val _result: MutableList<MentorGameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MentorGameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpCharacterId: String
          // getText is read straight into a non-null String, so these text columns are expected
          // never to hold NULL.
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpSp: Int
          _tmpSp = _stmt.getLong(_columnIndexOfSp).toInt()
          val _tmpPlayerColor: String
          _tmpPlayerColor = _stmt.getText(_columnIndexOfPlayerColor)
          val _tmpResult: String
          _tmpResult = _stmt.getText(_columnIndexOfResult)
          val _tmpHintsNovice: Int
          _tmpHintsNovice = _stmt.getLong(_columnIndexOfHintsNovice).toInt()
          val _tmpHintsSpec: Int
          _tmpHintsSpec = _stmt.getLong(_columnIndexOfHintsSpec).toInt()
          val _tmpHintsPro: Int
          _tmpHintsPro = _stmt.getLong(_columnIndexOfHintsPro).toInt()
          val _tmpUndos: Int
          _tmpUndos = _stmt.getLong(_columnIndexOfUndos).toInt()
          val _tmpPostHints: Int
          _tmpPostHints = _stmt.getLong(_columnIndexOfPostHints).toInt()
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpMovesUci: String
          _tmpMovesUci = _stmt.getText(_columnIndexOfMovesUci)
          val _tmpPlayedAt: Long
          _tmpPlayedAt = _stmt.getLong(_columnIndexOfPlayedAt)
          // The argument order must match the MentorGameEntity constructor; the same mapping is
          // repeated in since.
          _item = MentorGameEntity(_tmpId,_tmpLevel,_tmpCharacterId,_tmpSp,_tmpPlayerColor,_tmpResult,_tmpHintsNovice,_tmpHintsSpec,_tmpHintsPro,_tmpUndos,_tmpPostHints,_tmpDurationMs,_tmpMovesUci,_tmpPlayedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Games played at or after sinceMs, oldest first, so a caller can replay them in the order they
   * were played.
   */
  public override suspend fun since(sinceMs: Long): List<MentorGameEntity> {
    val _sql: String = "SELECT * FROM mentor_games WHERE playedAt >= ? ORDER BY playedAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The bound must use the same time unit as the playedAt values stored by insert, since the
        // comparison is numeric.
        _stmt.bindLong(_argIndex, sinceMs)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
        val _columnIndexOfCharacterId: Int = getColumnIndexOrThrow(_stmt, "characterId")
        val _columnIndexOfSp: Int = getColumnIndexOrThrow(_stmt, "sp")
        val _columnIndexOfPlayerColor: Int = getColumnIndexOrThrow(_stmt, "playerColor")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfHintsNovice: Int = getColumnIndexOrThrow(_stmt, "hintsNovice")
        val _columnIndexOfHintsSpec: Int = getColumnIndexOrThrow(_stmt, "hintsSpec")
        val _columnIndexOfHintsPro: Int = getColumnIndexOrThrow(_stmt, "hintsPro")
        val _columnIndexOfUndos: Int = getColumnIndexOrThrow(_stmt, "undos")
        val _columnIndexOfPostHints: Int = getColumnIndexOrThrow(_stmt, "postHints")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfMovesUci: Int = getColumnIndexOrThrow(_stmt, "movesUci")
        val _columnIndexOfPlayedAt: Int = getColumnIndexOrThrow(_stmt, "playedAt")
        val _result: MutableList<MentorGameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MentorGameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLevel: Int
          _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
          val _tmpCharacterId: String
          _tmpCharacterId = _stmt.getText(_columnIndexOfCharacterId)
          val _tmpSp: Int
          _tmpSp = _stmt.getLong(_columnIndexOfSp).toInt()
          val _tmpPlayerColor: String
          _tmpPlayerColor = _stmt.getText(_columnIndexOfPlayerColor)
          val _tmpResult: String
          _tmpResult = _stmt.getText(_columnIndexOfResult)
          val _tmpHintsNovice: Int
          _tmpHintsNovice = _stmt.getLong(_columnIndexOfHintsNovice).toInt()
          val _tmpHintsSpec: Int
          _tmpHintsSpec = _stmt.getLong(_columnIndexOfHintsSpec).toInt()
          val _tmpHintsPro: Int
          _tmpHintsPro = _stmt.getLong(_columnIndexOfHintsPro).toInt()
          val _tmpUndos: Int
          _tmpUndos = _stmt.getLong(_columnIndexOfUndos).toInt()
          val _tmpPostHints: Int
          _tmpPostHints = _stmt.getLong(_columnIndexOfPostHints).toInt()
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpMovesUci: String
          _tmpMovesUci = _stmt.getText(_columnIndexOfMovesUci)
          val _tmpPlayedAt: Long
          _tmpPlayedAt = _stmt.getLong(_columnIndexOfPlayedAt)
          _item = MentorGameEntity(_tmpId,_tmpLevel,_tmpCharacterId,_tmpSp,_tmpPlayerColor,_tmpResult,_tmpHintsNovice,_tmpHintsSpec,_tmpHintsPro,_tmpUndos,_tmpPostHints,_tmpDurationMs,_tmpMovesUci,_tmpPlayedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the highest level with at least one win, or null when no game was won.
   */
  public override suspend fun bestBeatenLevel(): Int? {
    // MAX over no matching rows still yields one row whose value is NULL, and that is how the null
    // result arises.
    val _sql: String = "SELECT MAX(level) FROM mentor_games WHERE result = 'win'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            // For example, wins at levels 2 and 5 give 5, whatever the losses at higher levels.
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          // Kept for a statement that returns no row, which this aggregate does not produce.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like bestBeatenLevel, but a win counts only when it used no hints of any kind and no undos;
   * for example, a level 5 win with one novice hint and a clean level 4 win give 4.
   */
  public override suspend fun bestBeatenLevelClean(): Int? {
    val _sql: String =
        "SELECT MAX(level) FROM mentor_games WHERE result = 'win' AND hintsNovice + hintsSpec + hintsPro = 0 AND undos = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums hintsNovice over every game; COALESCE gives 0 for an empty table instead of NULL.
   */
  public override suspend fun totalHintsNovice(): Int {
    val _sql: String = "SELECT COALESCE(SUM(hintsNovice), 0) FROM mentor_games"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // Narrowed with toInt like the other counters, so a total past Int range wraps.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Fallback for a missing row; the aggregate always returns one, so an empty table
          // reaches 0 through COALESCE instead.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as totalHintsNovice, applied to the hintsSpec column.
   */
  public override suspend fun totalHintsSpec(): Int {
    val _sql: String = "SELECT COALESCE(SUM(hintsSpec), 0) FROM mentor_games"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as totalHintsNovice, applied to the hintsPro column.
   */
  public override suspend fun totalHintsPro(): Int {
    val _sql: String = "SELECT COALESCE(SUM(hintsPro), 0) FROM mentor_games"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * This DAO needs no type converters, because every column maps directly to a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
