/*
 * Implements AnalyticsDao with SQLite statements run through Room's performSuspending: count and
 * peek run read-only, while insert and the three deletes run as writes in a transaction. peek
 * hands out the oldest rows first, so passing the last row's id to deleteUpTo removes just that
 * batch and anything older, and trimTo keeps only the newest rows by id. Each prepared statement
 * is closed in a finally block.
 */
package app.garnerio.chess960.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
public class AnalyticsDao_Impl(
  __db: RoomDatabase,
) : AnalyticsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAnalyticsQueueEntity: EntityInsertAdapter<AnalyticsQueueEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAnalyticsQueueEntity = object : EntityInsertAdapter<AnalyticsQueueEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns the next rowid.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `analytics_queue` (`id`,`kind`,`payload`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

      // Bind positions follow the column list in createQuery: id, kind, payload, createdAt.
      protected override fun bind(statement: SQLiteStatement, entity: AnalyticsQueueEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.payload)
        statement.bindLong(4, entity.createdAt)
      }
    }
  }

  /**
   * With OR ABORT, an insert whose nonzero id already exists fails instead of replacing the row.
   */
  public override suspend fun insert(entity: AnalyticsQueueEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAnalyticsQueueEntity.insert(_connection, entity)
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM analytics_queue"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row; the 0 branch is only a fallback.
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

  public override suspend fun peek(limit: Int): List<AnalyticsQueueEntity> {
    val _sql: String = "SELECT * FROM analytics_queue ORDER BY id ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // For example, peek(50) on a 120-row queue returns the 50 lowest ids.
        _stmt.bindLong(1, limit.toLong())
        // Indexes are resolved by name once before the loop, so the SELECT * column order does not
        // matter.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<AnalyticsQueueEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpKind: String = _stmt.getText(_columnIndexOfKind)
          val _tmpPayload: String = _stmt.getText(_columnIndexOfPayload)
          val _tmpCreatedAt: Long = _stmt.getLong(_columnIndexOfCreatedAt)
          _result.add(AnalyticsQueueEntity(_tmpId,_tmpKind,_tmpPayload,_tmpCreatedAt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For example, with ids 1..10 and keep = 3, the subquery picks 10, 9 and 8, and ids 1..7 are
   * deleted; keep = 0 empties the table.
   */
  public override suspend fun trimTo(keep: Int): Unit = execute("DELETE FROM analytics_queue WHERE id NOT IN (SELECT id FROM analytics_queue ORDER BY id DESC LIMIT ?)", keep.toLong())

  public override suspend fun clear(): Unit = execute("DELETE FROM analytics_queue", null)

  /**
   * For example, a batch read by peek that ends at id 40 is cleared by deleteUpTo(40), together
   * with any lower id.
   */
  public override suspend fun deleteUpTo(id: Long): Unit = execute("DELETE FROM analytics_queue WHERE id <= ?", id)

  // The three deletes differ only in their SQL and their one optional argument.
  private suspend fun execute(_sql: String, arg: Long?): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // clear() passes null because its SQL has no placeholder to bind.
      if (arg != null) _stmt.bindLong(1, arg)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
