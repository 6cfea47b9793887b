/*
 * Keeps running totals of foreground time per day and per screen in the personal_day and
 * personal_screen tables of a Room database. Each method prepares one SQL statement on a
 * connection from performSuspending, binds its arguments by 1-based position, steps it and closes
 * it in a finally block. Reads run read-only outside a transaction, while the add and clear
 * methods run on a writable connection inside one. The add methods grow a stored total by the
 * given amount instead of overwriting it, and the clear methods empty a whole table.
 */
package app.garnerio.chess960.data.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class PersonalStatsDao_Impl(
  __db: RoomDatabase,
) : PersonalStatsDao {
  /**
   * The database that every query and write borrows its connections from; it is set once in init.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun totalForegroundMs(): Long {
    // SUM over an empty table yields NULL, so COALESCE turns that into 0. The aggregate always
    // returns exactly one row, which leaves the else branch as a fallback.
    val _sql: String = "SELECT COALESCE(SUM(foregroundMs), 0) FROM personal_day"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun activeDays(): List<Long> {
    // Days with a zero total are excluded, so a day row written with addMs 0 never counts as
    // active. Results are oldest first, and the list is empty when no day qualifies.
    val _sql: String =
        "SELECT epochDay FROM personal_day WHERE foregroundMs > 0 ORDER BY epochDay ASC"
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

  public override suspend fun topScreens(limit: Int): List<PersonalScreenEntity> {
    // The columns are named in a fixed order, so indices 0 and 1 are used directly without a
    // lookup. In SQLite a negative limit returns every row.
    val _sql: String = "SELECT screen, totalMs FROM personal_screen ORDER BY totalMs DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfScreen: Int = 0
        val _columnIndexOfTotalMs: Int = 1
        val _result: MutableList<PersonalScreenEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PersonalScreenEntity
          val _tmpScreen: String
          _tmpScreen = _stmt.getText(_columnIndexOfScreen)
          val _tmpTotalMs: Long
          _tmpTotalMs = _stmt.getLong(_columnIndexOfTotalMs)
          _item = PersonalScreenEntity(_tmpScreen,_tmpTotalMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun addDay(epochDay: Long, addMs: Long): Unit {
    // Inserts a new day, or adds to an existing one: 5000 stored followed by addDay(d, 2000) gives
    // 7000. The conflict target requires a unique constraint on epochDay.
    val _sql: String =
        "INSERT INTO personal_day (epochDay, foregroundMs) VALUES (?, ?) ON CONFLICT(epochDay) DO UPDATE SET foregroundMs = foregroundMs + ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, epochDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, addMs)
        _argIndex = 3
        // The third placeholder belongs to the UPDATE clause, so addMs is bound a second time.
        _stmt.bindLong(_argIndex, addMs)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun addScreen(screen: String, addMs: Long): Unit {
    // Follows the same insert-or-accumulate rule as addDay, keyed by the screen text.
    val _sql: String =
        "INSERT INTO personal_screen (screen, totalMs) VALUES (?, ?) ON CONFLICT(screen) DO UPDATE SET totalMs = totalMs + ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, screen)
        _argIndex = 2
        _stmt.bindLong(_argIndex, addMs)
        _argIndex = 3
        _stmt.bindLong(_argIndex, addMs)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearDays(): Unit {
    // Removes every day row, after which totalForegroundMs returns 0 and activeDays returns an
    // empty list.
    val _sql: String = "DELETE FROM personal_day"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearScreens(): Unit {
    // Empties personal_screen, after which topScreens returns an empty list.
    val _sql: String = "DELETE FROM personal_screen"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
