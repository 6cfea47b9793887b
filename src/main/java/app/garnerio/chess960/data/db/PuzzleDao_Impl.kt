/*
 * Implements PuzzleDao against a Room database. Three insert adapters turn attempt, daily and
 * rating entities into bound INSERT statements, and the read methods prepare SQL, step through the
 * rows and map columns back into values or entities. Every call goes through performSuspending:
 * writes use a writable connection inside a transaction, and reads run read-only outside one.
 * Booleans are stored as 1 or 0 and read back with any nonzero value meaning true.
 */
package app.garnerio.chess960.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class PuzzleDao_Impl(
  __db: RoomDatabase,
) : PuzzleDao {
  /**
   * The database that every adapter insert and query borrows its connections from; it is set once
   * in init.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfPuzzleAttemptEntity: EntityInsertAdapter<PuzzleAttemptEntity> =
      object : EntityInsertAdapter<PuzzleAttemptEntity>() {
    // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id. A nonzero id is stored
    // as given, and OR ABORT makes a clash with an existing id throw.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `puzzle_attempts` (`id`,`puzzleId`,`solved`,`atMs`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PuzzleAttemptEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.puzzleId)
      // Writes the flag as the integer 1 or 0, which the solved = 1 filters in the count queries
      // depend on.
      val _tmp: Int = if (entity.solved) 1 else 0
      statement.bindLong(3, _tmp.toLong())
      statement.bindLong(4, entity.atMs)
    }
  }

  private val __insertAdapterOfDailyPuzzleEntity: EntityInsertAdapter<DailyPuzzleEntity> =
      object : EntityInsertAdapter<DailyPuzzleEntity>() {
    // OR REPLACE deletes any row that clashes on a unique key before inserting, so saving the same
    // day again overwrites its puzzleId and solved flag.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `daily_puzzle` (`epochDay`,`puzzleId`,`solved`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DailyPuzzleEntity) {
      statement.bindLong(1, entity.epochDay)
      statement.bindText(2, entity.puzzleId)
      val _tmp: Int = if (entity.solved) 1 else 0
      statement.bindLong(3, _tmp.toLong())
    }
  }

  private val __insertAdapterOfPuzzleRatingEntity: EntityInsertAdapter<PuzzleRatingEntity> =
      object : EntityInsertAdapter<PuzzleRatingEntity>() {
    // Writing an existing key overwrites both rating and attempts, so callers must pass the full
    // new values rather than an increment.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `puzzle_ratings` (`key`,`rating`,`attempts`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PuzzleRatingEntity) {
      statement.bindText(1, entity.key)
      // The entity holds both fields as Int, so they are widened to Long for binding; rating
      // narrows them back to Int when reading.
      statement.bindLong(2, entity.rating.toLong())
      statement.bindLong(3, entity.attempts.toLong())
    }
  }

  init {
    this.__db = __db
  }

  /**
   * A duplicate nonzero id makes this insert throw instead of overwriting the existing row.
   */
  public override suspend fun insertAttempt(attempt: PuzzleAttemptEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPuzzleAttemptEntity.insert(_connection, attempt)
  }

  public override suspend fun upsertDaily(entity: DailyPuzzleEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDailyPuzzleEntity.insert(_connection, entity)
  }

  public override suspend fun upsertRating(entity: PuzzleRatingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPuzzleRatingEntity.insert(_connection, entity)
  }

  /**
   * COUNT(*) always yields one row, and the Long count it returns is narrowed to Int.
   */
  public override suspend fun solvedCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM puzzle_attempts WHERE solved = 1"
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

  public override suspend fun attemptCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM puzzle_attempts"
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
   * Uses the same SQL and the same mapping as solvedCount.
   */
  public override suspend fun solvedAttemptCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM puzzle_attempts WHERE solved = 1"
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

  public override suspend fun solvedPuzzleIds(): List<String> {
    // The query fixes no row order; the list is empty when nothing has been solved.
    val _sql: String = "SELECT DISTINCT puzzleId FROM puzzle_attempts WHERE solved = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun daily(epochDay: Long): DailyPuzzleEntity? {
    val _sql: String = "SELECT * FROM daily_puzzle WHERE epochDay = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, epochDay)
        // SELECT * has no fixed column order, so each index is looked up by name. A missing column
        // throws before any row is read.
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfPuzzleId: Int = getColumnIndexOrThrow(_stmt, "puzzleId")
        val _columnIndexOfSolved: Int = getColumnIndexOrThrow(_stmt, "solved")
        // At most one row is read, and the result is null when no row matches the day.
        val _result: DailyPuzzleEntity?
        if (_stmt.step()) {
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpPuzzleId: String
          _tmpPuzzleId = _stmt.getText(_columnIndexOfPuzzleId)
          val _tmpSolved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSolved).toInt()
          // Any nonzero value counts as solved: 1 gives true and 0 gives false.
          _tmpSolved = _tmp != 0
          _result = DailyPuzzleEntity(_tmpEpochDay,_tmpPuzzleId,_tmpSolved)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun solvedDays(): List<Long> {
    // Returns the newest solved day first, e.g. 19002, 19001, 18998. The list is empty when no
    // daily puzzle has been solved.
    val _sql: String = "SELECT epochDay FROM daily_puzzle WHERE solved = 1 ORDER BY epochDay DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun rating(key: String): PuzzleRatingEntity? {
    val _sql: String = "SELECT * FROM puzzle_ratings WHERE key = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        // Only the first matching row is mapped, and the result is null when no row has that key.
        val _result: PuzzleRatingEntity?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpAttempts: Int
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          _result = PuzzleRatingEntity(_tmpKey,_tmpRating,_tmpAttempts)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because booleans and ints are converted inline in the adapters and in
     * the read methods.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
