/*
 * Records and reads which lessons are complete in the lesson_progress table through Room's
 * helpers. The constructor keeps the database and builds one insert adapter, which upsert reuses
 * for every write. completedLessonIds turns its query into a Flow tied to that table.
 * completedCount builds its SQL on each call, because the number of placeholders must match the
 * number of ids.
 */
package app.garnerio.chess960.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
public class LessonProgressDao_Impl(
  __db: RoomDatabase,
) : LessonProgressDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLessonProgressEntity: EntityInsertAdapter<LessonProgressEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLessonProgressEntity = object : EntityInsertAdapter<LessonProgressEntity>() {
      // OR REPLACE makes a second save of the same lessonId overwrite its completedAt instead of
      // failing on the primary key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `lesson_progress` (`lessonId`,`completedAt`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LessonProgressEntity) {
        statement.bindText(1, entity.lessonId)
        statement.bindLong(2, entity.completedAt)
      }
    }
  }

  /**
   * Runs as a write inside a transaction.
   */
  public override suspend fun upsert(progress: LessonProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLessonProgressEntity.insert(_connection, progress)
  }

  public override fun completedLessonIds(): Flow<List<String>> {
    val _sql: String = "SELECT lessonId FROM lesson_progress"
    // Reruns the query whenever lesson_progress changes and emits the full id list; there is no
    // ORDER BY, so the order is unspecified.
    return createFlow(__db, false, arrayOf("lesson_progress")) { _connection ->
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

  public override suspend fun completedCount(ids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM lesson_progress WHERE lessonId IN (")
    val _inputSize: Int = ids.size
    // For three ids the SQL ends in IN (?,?,?), and the loop below binds them from index 1 in list
    // order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: Int
        // Each row is counted once, so an id listed twice in ids does not add twice.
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

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
