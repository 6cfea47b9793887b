/*
 * Implements CourseDao with SQLite statements run through Room. One-shot reads go through
 * performSuspending as read-only calls, and upsert runs as a write in a transaction. The Flow
 * queries use createFlow with the table they watch, so writes to course_days rerun completedDays
 * and completionTimes, and writes to puzzle_attempts rerun solvedPuzzleIdsFlow. Each prepared
 * statement is closed in a finally block, so a failing read does not leave it open.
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

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
public class CourseDao_Impl(
  __db: RoomDatabase,
) : CourseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCourseDayEntity: EntityInsertAdapter<CourseDayEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCourseDayEntity = object : EntityInsertAdapter<CourseDayEntity>() {
      // OR REPLACE carries out the interface's REPLACE strategy: a conflicting row is deleted and
      // the new one inserted.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `course_days` (`day`,`completedAt`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CourseDayEntity) {
        // Day numbers are bound as SQLite integers and narrowed back with toInt when read.
        statement.bindLong(1, entity.day.toLong())
        statement.bindLong(2, entity.completedAt)
      }
    }
  }

  /**
   * Counts as a write to course_days, so the flows watching that table emit again after it.
   */
  public override suspend fun upsert(entity: CourseDayEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCourseDayEntity.insert(_connection, entity)
  }

  public override suspend fun maxCompletedDay(): Int? {
    val _sql: String = "SELECT MAX(day) FROM course_days"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        // MAX over an empty table gives one row holding NULL.
        if (_stmt.step() && !_stmt.isNull(0)) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun completedDays(): Flow<List<Int>> {
    val _sql: String = "SELECT day FROM course_days ORDER BY day ASC"
    // false keeps the query outside a transaction; the table array is what is watched for changes.
    return createFlow(__db, false, arrayOf("course_days")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0).toInt())
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun solvedPuzzleIdsFlow(): Flow<List<String>> {
    val _sql: String = "SELECT DISTINCT puzzleId FROM puzzle_attempts WHERE solved = 1"
    // Tied to puzzle_attempts, so a new solve re-emits the list.
    return createFlow(__db, false, arrayOf("puzzle_attempts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          // puzzleId is read as text; no id repeats in the list because of DISTINCT.
          _result.add(_stmt.getText(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun completionTimes(): Flow<List<Long>> {
    val _sql: String = "SELECT completedAt FROM course_days ORDER BY completedAt DESC"
    // Ordered by completion time, not day number, so days completed out of order still list newest
    // first.
    return createFlow(__db, false, arrayOf("course_days")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isCompleted(day: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM course_days WHERE day = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Returns the number of rows for that day, for example 0 for a day not yet completed;
        // COUNT(*) always yields a row, so the else branch is only a fallback.
        _stmt.bindLong(1, day.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun allDays(): List<CourseDayEntity> {
    val _sql: String = "SELECT * FROM course_days ORDER BY day ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the SELECT * column order does not matter.
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
        val _result: MutableList<CourseDayEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpDay: Int = _stmt.getLong(_columnIndexOfDay).toInt()
          val _tmpCompletedAt: Long = _stmt.getLong(_columnIndexOfCompletedAt)
          _result.add(CourseDayEntity(_tmpDay,_tmpCompletedAt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty: no column here needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
