/*
 * Implements FlowDao over three tables. flow_state holds a single row of rating and streak
 * progress, read by id 1. flow_sessions holds one row per finished session, and flow_seen holds
 * recently shown puzzle ids with the time each was shown. Writes go through INSERT OR REPLACE
 * adapters in write transactions. stateFlow, recentSessions, totals and bestDay are createFlow
 * queries that rerun when their table changes, while state and recentSeen read once. readState is
 * shared, so the one-shot and watched reads build the state entity the same way.
 */
package app.garnerio.chess960.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
public class FlowDao_Impl(
  __db: RoomDatabase,
) : FlowDao {
  private val __db: RoomDatabase

  /**
   * One insert adapter per table, each built once in init and reused by every write.
   */
  private val __insertAdapterOfFlowStateEntity: EntityInsertAdapter<FlowStateEntity>

  private val __insertAdapterOfFlowSessionEntity: EntityInsertAdapter<FlowSessionEntity>

  private val __insertAdapterOfFlowSeenEntity: EntityInsertAdapter<FlowSeenEntity>
  init {
    this.__db = __db
    // REPLACE writes the whole state row in one statement; readState only reads id 1, so a state
    // saved under another id is not read back.
    this.__insertAdapterOfFlowStateEntity = object : EntityInsertAdapter<FlowStateEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `flow_state` (`id`,`rating`,`bestRating`,`windowPos`,`windowGroups`,`streakGroup`,`streakLen`,`sinceComfort`,`failStreak`,`totalSolved`,`bestStreak`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FlowStateEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.rating.toLong())
        statement.bindLong(3, entity.bestRating.toLong())
        statement.bindLong(4, entity.windowPos.toLong())
        // windowGroups and streakGroup are stored as text exactly as given; their format belongs
        // to the caller.
        statement.bindText(5, entity.windowGroups)
        statement.bindText(6, entity.streakGroup)
        statement.bindLong(7, entity.streakLen.toLong())
        statement.bindLong(8, entity.sinceComfort.toLong())
        statement.bindLong(9, entity.failStreak.toLong())
        statement.bindLong(10, entity.totalSolved.toLong())
        statement.bindLong(11, entity.bestStreak.toLong())
      }
    }
    this.__insertAdapterOfFlowSessionEntity = object : EntityInsertAdapter<FlowSessionEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `flow_sessions` (`id`,`startedAt`,`durationMs`,`solved`,`failed`,`skipped`,`ratingDelta`,`peakRating`,`bestStreak`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binding 0 for a new session lets nullif pass NULL, so the session gets the next rowid; a
      // nonzero id replaces that session's row.
      protected override fun bind(statement: SQLiteStatement, entity: FlowSessionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.startedAt)
        statement.bindLong(3, entity.durationMs)
        statement.bindLong(4, entity.solved.toLong())
        statement.bindLong(5, entity.failed.toLong())
        statement.bindLong(6, entity.skipped.toLong())
        statement.bindLong(7, entity.ratingDelta.toLong())
        statement.bindLong(8, entity.peakRating.toLong())
        statement.bindLong(9, entity.bestStreak.toLong())
      }
    }
    this.__insertAdapterOfFlowSeenEntity = object : EntityInsertAdapter<FlowSeenEntity>() {
      // OR REPLACE makes a conflicting insert overwrite the stored row with the new time instead
      // of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `flow_seen` (`puzzleId`,`atMs`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FlowSeenEntity) {
        statement.bindText(1, entity.puzzleId)
        statement.bindLong(2, entity.atMs)
      }
    }
  }

  /**
   * Each write runs in a transaction, and the table it touches triggers the createFlow queries
   * that watch it.
   */
  public override suspend fun upsertState(state: FlowStateEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFlowStateEntity.insert(_connection, state)
  }

  public override suspend fun insertSession(session: FlowSessionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFlowSessionEntity.insert(_connection, session)
  }

  public override suspend fun markSeen(seen: FlowSeenEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFlowSeenEntity.insert(_connection, seen)
  }

  /**
   * Emits null until a state row with id 1 exists, then emits again after each write to
   * flow_state.
   */
  public override fun stateFlow(): Flow<FlowStateEntity?> = createFlow(__db, false, arrayOf("flow_state")) { _connection ->
    readState(_connection)
  }

  /**
   * A one-shot, read-only read of the same row as stateFlow.
   */
  public override suspend fun state(): FlowStateEntity? = performSuspending(__db, true, false) { _connection ->
    readState(_connection)
  }

  // Shared by state() and stateFlow(), which run the same query.
  private fun readState(_connection: SQLiteConnection): FlowStateEntity? {
    // The fixed id 1 makes flow_state a single-row table for reads.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM flow_state WHERE id = 1")
    try {
      // No row yet means no saved state, which the caller receives as null.
      if (!_stmt.step()) return null
      // Columns are looked up by name on each call; the argument order must match
      // FlowStateEntity's constructor.
      return FlowStateEntity(
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "rating")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "bestRating")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "windowPos")).toInt(),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "windowGroups")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "streakGroup")),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "streakLen")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "sinceComfort")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "failStreak")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "totalSolved")).toInt(),
        _stmt.getLong(getColumnIndexOrThrow(_stmt, "bestStreak")).toInt(),
      )
    } finally {
      _stmt.close()
    }
  }

  /**
   * Newest sessions first by start time; for example, limit 5 over 12 sessions emits the 5 latest.
   */
  public override fun recentSessions(limit: Int): Flow<List<FlowSessionEntity>> {
    val _sql: String = "SELECT * FROM flow_sessions ORDER BY startedAt DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("flow_sessions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A negative limit means no limit in SQLite, so every session is returned.
        _stmt.bindLong(1, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfSolved: Int = getColumnIndexOrThrow(_stmt, "solved")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfSkipped: Int = getColumnIndexOrThrow(_stmt, "skipped")
        val _columnIndexOfRatingDelta: Int = getColumnIndexOrThrow(_stmt, "ratingDelta")
        val _columnIndexOfPeakRating: Int = getColumnIndexOrThrow(_stmt, "peakRating")
        val _columnIndexOfBestStreak: Int = getColumnIndexOrThrow(_stmt, "bestStreak")
        val _result: MutableList<FlowSessionEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(FlowSessionEntity(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getLong(_columnIndexOfStartedAt),
            _stmt.getLong(_columnIndexOfDurationMs),
            _stmt.getLong(_columnIndexOfSolved).toInt(),
            _stmt.getLong(_columnIndexOfFailed).toInt(),
            _stmt.getLong(_columnIndexOfSkipped).toInt(),
            _stmt.getLong(_columnIndexOfRatingDelta).toInt(),
            _stmt.getLong(_columnIndexOfPeakRating).toInt(),
            _stmt.getLong(_columnIndexOfBestStreak).toInt(),
          ))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun totals(): Flow<FlowTotals?> {
    val _sql: String =
        "SELECT COUNT(*) AS sessions, SUM(solved) AS solved, SUM(failed) AS failed, SUM(skipped) AS skipped, SUM(durationMs) AS durationMs, MAX(bestStreak) AS bestStreak FROM flow_sessions"
    // Every write to flow_sessions reruns the aggregate and emits fresh totals.
    return createFlow(__db, false, arrayOf("flow_sessions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The aggregate gives one row even on an empty table; its NULL sums read as 0.
        val _result: FlowTotals?
        if (_stmt.step()) {
          // Positions follow the SELECT: sessions, solved, failed, skipped, durationMs,
          // bestStreak. For example, two sessions with 4 and 6 solves give solved = 10; durationMs
          // stays a long.
          _result = FlowTotals(_stmt.getLong(0).toInt(), _stmt.getLong(1).toInt(), _stmt.getLong(2).toInt(),
              _stmt.getLong(3).toInt(), _stmt.getLong(4), _stmt.getLong(5).toInt())
        } else {
          // Not reached for an aggregate without GROUP BY; null is only a fallback.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun bestDay(): Flow<FlowBestDay?> {
    // Picks one session, not a calendar day: its startedAt comes back under the name day, along
    // with its solved count. Sessions tied on solved come back in no set order, and when no
    // session has solved anything the flow emits null.
    val _sql: String = "SELECT startedAt AS day, solved FROM flow_sessions WHERE solved > 0 ORDER BY solved DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("flow_sessions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: FlowBestDay?
        if (_stmt.step()) {
          // Column 0 is the aliased startedAt, and column 1 is the solved count.
          _result = FlowBestDay(_stmt.getLong(0), _stmt.getLong(1).toInt())
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun recentSeen(limit: Int): List<String> {
    // Most recently seen first by atMs, read once rather than watched.
    val _sql: String = "SELECT puzzleId FROM flow_seen ORDER BY atMs DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, limit.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getText(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun trimSeen(keep: Int): Unit {
    // Keeps the keep most recently seen ids by atMs and deletes the rest; for example, 300 rows
    // with keep = 200 lose the 100 oldest.
    val _sql: String = "DELETE FROM flow_seen WHERE puzzleId NOT IN (SELECT puzzleId FROM flow_seen ORDER BY atMs DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, keep.toLong())
        // One step runs the DELETE; it returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty: none of these columns needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
