/*
 * Implements the Room database behind RsDatabase: it declares twelve tables at schema version 10,
 * checks that an opened file still matches them, tracks changes on them and hands out one DAO
 * object per accessor. Room drives the open delegate: createAllTables on a fresh file,
 * onPreMigrate and onPostMigrate around an upgrade, onValidateSchema to compare each table on disk
 * with the expected layout, then onOpen to start change tracking. The same list of table names
 * appears in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so adding, renaming or removing a table means editing all five in step. Each DAO
 * is built lazily on first request and then reused for the life of this database object.
 */
package app.garnerio.chess960.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier"])
public class RsDatabase_Impl : RsDatabase() {
  /**
   * Kotlin's lazy defaults to synchronized initialization, so two threads asking for the DAO at
   * once still get a single instance, and passing this ties the DAO to this database's
   * connections.
   */
  private val _lessonProgressDao: Lazy<LessonProgressDao> = lazy {
    LessonProgressDao_Impl(this)
  }

  /**
   * Built on the first puzzleDao() call and cached; the same rule holds for every DAO holder
   * below.
   */
  private val _puzzleDao: Lazy<PuzzleDao> = lazy {
    PuzzleDao_Impl(this)
  }

  private val _courseDao: Lazy<CourseDao> = lazy {
    CourseDao_Impl(this)
  }

  private val _analyticsDao: Lazy<AnalyticsDao> = lazy {
    AnalyticsDao_Impl(this)
  }

  private val _personalStatsDao: Lazy<PersonalStatsDao> = lazy {
    PersonalStatsDao_Impl(this)
  }

  private val _mentorGameDao: Lazy<MentorGameDao> = lazy {
    MentorGameDao_Impl(this)
  }

  private val _flowDao: Lazy<FlowDao> = lazy {
    FlowDao_Impl(this)
  }

  /**
   * Room calls this once while building the database; the returned delegate carries every step for
   * creating, upgrading and checking the file.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version Room compares against the file's stored version to
    // decide whether migrations run; the first hash must equal the value written into
    // room_master_table below, or Room refuses an existing file whose stored hash differs.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(10, "a1bc96c03ba262baba4be97928c046c1", "229e4aeed958b6acdb37d7e2817fcec2") {
      // Runs only when the database file is new; IF NOT EXISTS keeps a repeated call from failing
      // on tables that are already there.
      public override fun createAllTables(connection: SQLiteConnection) {
        // lessonId is the primary key, so a lesson has at most one row; inserting the same
        // lessonId again conflicts unless the DAO replaces it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lesson_progress` (`lessonId` TEXT NOT NULL, `completedAt` INTEGER NOT NULL, PRIMARY KEY(`lessonId`))")
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted, so an attempt's id stays unique across the table's whole history.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `puzzle_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `puzzleId` TEXT NOT NULL, `solved` INTEGER NOT NULL, `atMs` INTEGER NOT NULL)")
        // Keyed by epochDay, so there is at most one daily puzzle row per day value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_puzzle` (`epochDay` INTEGER NOT NULL, `puzzleId` TEXT NOT NULL, `solved` INTEGER NOT NULL, PRIMARY KEY(`epochDay`))")
        // `key` is quoted with backticks in every statement here because KEY is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `puzzle_ratings` (`key` TEXT NOT NULL, `rating` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // One row per course day; the day number itself is the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `course_days` (`day` INTEGER NOT NULL, `completedAt` INTEGER NOT NULL, PRIMARY KEY(`day`))")
        // Rows get increasing ids in insertion order, which lets readers of the queue take entries
        // oldest first by id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `analytics_queue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `payload` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personal_day` (`epochDay` INTEGER NOT NULL, `foregroundMs` INTEGER NOT NULL, PRIMARY KEY(`epochDay`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `personal_screen` (`screen` TEXT NOT NULL, `totalMs` INTEGER NOT NULL, PRIMARY KEY(`screen`))")
        // Every column is NOT NULL, so each field of a game record must be filled before insert,
        // including the move list held as text in movesUci.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mentor_games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `characterId` TEXT NOT NULL, `sp` INTEGER NOT NULL, `playerColor` TEXT NOT NULL, `result` TEXT NOT NULL, `hintsNovice` INTEGER NOT NULL, `hintsSpec` INTEGER NOT NULL, `hintsPro` INTEGER NOT NULL, `undos` INTEGER NOT NULL, `postHints` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `movesUci` TEXT NOT NULL, `playedAt` INTEGER NOT NULL)")
        // id is a plain INTEGER key without AUTOINCREMENT, so the caller chooses the id and
        // writing the same id again targets the same row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `flow_state` (`id` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `bestRating` INTEGER NOT NULL, `windowPos` INTEGER NOT NULL, `windowGroups` TEXT NOT NULL, `streakGroup` TEXT NOT NULL, `streakLen` INTEGER NOT NULL, `sinceComfort` INTEGER NOT NULL, `failStreak` INTEGER NOT NULL, `totalSolved` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `flow_seen` (`puzzleId` TEXT NOT NULL, `atMs` INTEGER NOT NULL, PRIMARY KEY(`puzzleId`))")
        // Index on atMs for queries that filter or order seen puzzles by time; it must stay in
        // step with the Index expected for flow_seen in onValidateSchema, or validation fails.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flow_seen_atMs` ON `flow_seen` (`atMs`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `flow_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAt` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `solved` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `ratingDelta` INTEGER NOT NULL, `peakRating` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL)")
        // Room's own bookkeeping table, holding the identity hash it checks on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE under a fixed id keeps exactly one row, and the quoted hash must match
        // the first hash passed to the delegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1bc96c03ba262baba4be97928c046c1')")
      }

      // Room calls this when it rebuilds the database instead of migrating; indexes go with their
      // tables, and room_master_table is left for createAllTables to overwrite.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `lesson_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `puzzle_attempts`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_puzzle`")
        connection.execSQL("DROP TABLE IF EXISTS `puzzle_ratings`")
        connection.execSQL("DROP TABLE IF EXISTS `course_days`")
        connection.execSQL("DROP TABLE IF EXISTS `analytics_queue`")
        connection.execSQL("DROP TABLE IF EXISTS `personal_day`")
        connection.execSQL("DROP TABLE IF EXISTS `personal_screen`")
        connection.execSQL("DROP TABLE IF EXISTS `mentor_games`")
        connection.execSQL("DROP TABLE IF EXISTS `flow_state`")
        connection.execSQL("DROP TABLE IF EXISTS `flow_seen`")
        connection.execSQL("DROP TABLE IF EXISTS `flow_sessions`")
      }

      // No extra setup is needed after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on the open connection; observers of any of the twelve tables get
        // no change notices until this has run.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before migrations change tables; the shadow-table map in
        // createInvalidationTracker is empty, so there are no FTS tables here for them to belong
        // to.
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after migrations finish.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, builds the expected TableInfo, reads the actual one from the file
      // and compares them; the first mismatch ends the check with a message naming the table, its
      // entity class, and both layouts, and success is returned only after all twelve tables
      // match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsLessonProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, not-null, position in the primary key (1 for the first
        // key column, 0 for a column outside the key), default value and origin; for
        // lesson_progress only lessonId is in the key.
        _columnsLessonProgress.put("lessonId", TableInfo.Column("lessonId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonProgress.put("completedAt", TableInfo.Column("completedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets say this table has no foreign keys and no indexes, so a table on disk that
        // gained either would fail the comparison.
        val _foreignKeysLessonProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLessonProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLessonProgress: TableInfo = TableInfo("lesson_progress", _columnsLessonProgress, _foreignKeysLessonProgress, _indicesLessonProgress)
        // Reads the live layout of lesson_progress from the connection, including columns, foreign
        // keys and indexes.
        val _existingLessonProgress: TableInfo = read(connection, "lesson_progress")
        // Any difference, such as completedAt being nullable on disk, makes the two descriptions
        // unequal and stops validation here.
        if (!_infoLessonProgress.equals(_existingLessonProgress)) {
          // The false result makes Room reject the file; the message joins the expected and found
          // layouts so the exact difference can be seen.
          return RoomOpenDelegate.ValidationResult(false, """
              |lesson_progress(app.garnerio.chess960.data.db.LessonProgressEntity).
              | Expected:
              |""".trimMargin() + _infoLessonProgress + """
              |
              | Found:
              |""".trimMargin() + _existingLessonProgress)
        }
        // puzzle_attempts: id is key position 1 and the three other columns are outside the key.
        val _columnsPuzzleAttempts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPuzzleAttempts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPuzzleAttempts.put("puzzleId", TableInfo.Column("puzzleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPuzzleAttempts.put("solved", TableInfo.Column("solved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPuzzleAttempts.put("atMs", TableInfo.Column("atMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPuzzleAttempts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPuzzleAttempts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPuzzleAttempts: TableInfo = TableInfo("puzzle_attempts", _columnsPuzzleAttempts, _foreignKeysPuzzleAttempts, _indicesPuzzleAttempts)
        val _existingPuzzleAttempts: TableInfo = read(connection, "puzzle_attempts")
        if (!_infoPuzzleAttempts.equals(_existingPuzzleAttempts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |puzzle_attempts(app.garnerio.chess960.data.db.PuzzleAttemptEntity).
              | Expected:
              |""".trimMargin() + _infoPuzzleAttempts + """
              |
              | Found:
              |""".trimMargin() + _existingPuzzleAttempts)
        }
        // daily_puzzle is keyed on epochDay, matching the PRIMARY KEY clause in createAllTables.
        val _columnsDailyPuzzle: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDailyPuzzle.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyPuzzle.put("puzzleId", TableInfo.Column("puzzleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyPuzzle.put("solved", TableInfo.Column("solved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyPuzzle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyPuzzle: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDailyPuzzle: TableInfo = TableInfo("daily_puzzle", _columnsDailyPuzzle, _foreignKeysDailyPuzzle, _indicesDailyPuzzle)
        val _existingDailyPuzzle: TableInfo = read(connection, "daily_puzzle")
        if (!_infoDailyPuzzle.equals(_existingDailyPuzzle)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |daily_puzzle(app.garnerio.chess960.data.db.DailyPuzzleEntity).
              | Expected:
              |""".trimMargin() + _infoDailyPuzzle + """
              |
              | Found:
              |""".trimMargin() + _existingDailyPuzzle)
        }
        // puzzle_ratings is keyed on the TEXT column key; rating and attempts are plain integers.
        val _columnsPuzzleRatings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPuzzleRatings.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPuzzleRatings.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPuzzleRatings.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPuzzleRatings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPuzzleRatings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPuzzleRatings: TableInfo = TableInfo("puzzle_ratings", _columnsPuzzleRatings, _foreignKeysPuzzleRatings, _indicesPuzzleRatings)
        val _existingPuzzleRatings: TableInfo = read(connection, "puzzle_ratings")
        if (!_infoPuzzleRatings.equals(_existingPuzzleRatings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |puzzle_ratings(app.garnerio.chess960.data.db.PuzzleRatingEntity).
              | Expected:
              |""".trimMargin() + _infoPuzzleRatings + """
              |
              | Found:
              |""".trimMargin() + _existingPuzzleRatings)
        }
        // course_days is keyed on day, with completedAt as its only other column.
        val _columnsCourseDays: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCourseDays.put("day", TableInfo.Column("day", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCourseDays.put("completedAt", TableInfo.Column("completedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCourseDays: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCourseDays: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCourseDays: TableInfo = TableInfo("course_days", _columnsCourseDays, _foreignKeysCourseDays, _indicesCourseDays)
        val _existingCourseDays: TableInfo = read(connection, "course_days")
        if (!_infoCourseDays.equals(_existingCourseDays)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |course_days(app.garnerio.chess960.data.db.CourseDayEntity).
              | Expected:
              |""".trimMargin() + _infoCourseDays + """
              |
              | Found:
              |""".trimMargin() + _existingCourseDays)
        }
        // analytics_queue expects the integer id as its key and three NOT NULL payload columns.
        val _columnsAnalyticsQueue: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnalyticsQueue.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsQueue.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsQueue.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsQueue.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnalyticsQueue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnalyticsQueue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnalyticsQueue: TableInfo = TableInfo("analytics_queue", _columnsAnalyticsQueue, _foreignKeysAnalyticsQueue, _indicesAnalyticsQueue)
        val _existingAnalyticsQueue: TableInfo = read(connection, "analytics_queue")
        if (!_infoAnalyticsQueue.equals(_existingAnalyticsQueue)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |analytics_queue(app.garnerio.chess960.data.db.AnalyticsQueueEntity).
              | Expected:
              |""".trimMargin() + _infoAnalyticsQueue + """
              |
              | Found:
              |""".trimMargin() + _existingAnalyticsQueue)
        }
        // personal_day holds one foreground-time total per epochDay.
        val _columnsPersonalDay: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPersonalDay.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalDay.put("foregroundMs", TableInfo.Column("foregroundMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalDay: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalDay: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPersonalDay: TableInfo = TableInfo("personal_day", _columnsPersonalDay, _foreignKeysPersonalDay, _indicesPersonalDay)
        val _existingPersonalDay: TableInfo = read(connection, "personal_day")
        if (!_infoPersonalDay.equals(_existingPersonalDay)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |personal_day(app.garnerio.chess960.data.db.PersonalDayEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalDay + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalDay)
        }
        // personal_screen holds one totalMs value per screen name, the screen text being the key.
        val _columnsPersonalScreen: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPersonalScreen.put("screen", TableInfo.Column("screen", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalScreen.put("totalMs", TableInfo.Column("totalMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalScreen: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalScreen: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPersonalScreen: TableInfo = TableInfo("personal_screen", _columnsPersonalScreen, _foreignKeysPersonalScreen, _indicesPersonalScreen)
        val _existingPersonalScreen: TableInfo = read(connection, "personal_screen")
        if (!_infoPersonalScreen.equals(_existingPersonalScreen)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |personal_screen(app.garnerio.chess960.data.db.PersonalScreenEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalScreen + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalScreen)
        }
        // mentor_games has fourteen columns, all NOT NULL, with id as the only key column.
        val _columnsMentorGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMentorGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("characterId", TableInfo.Column("characterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("sp", TableInfo.Column("sp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("playerColor", TableInfo.Column("playerColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("result", TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("hintsNovice", TableInfo.Column("hintsNovice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("hintsSpec", TableInfo.Column("hintsSpec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("hintsPro", TableInfo.Column("hintsPro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("undos", TableInfo.Column("undos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("postHints", TableInfo.Column("postHints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("movesUci", TableInfo.Column("movesUci", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMentorGames.put("playedAt", TableInfo.Column("playedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMentorGames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMentorGames: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMentorGames: TableInfo = TableInfo("mentor_games", _columnsMentorGames, _foreignKeysMentorGames, _indicesMentorGames)
        val _existingMentorGames: TableInfo = read(connection, "mentor_games")
        if (!_infoMentorGames.equals(_existingMentorGames)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |mentor_games(app.garnerio.chess960.data.db.MentorGameEntity).
              | Expected:
              |""".trimMargin() + _infoMentorGames + """
              |
              | Found:
              |""".trimMargin() + _existingMentorGames)
        }
        // flow_state expects eleven columns, with id the only key column; the text columns
        // windowGroups and streakGroup sit beside integer counters.
        val _columnsFlowState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlowState.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("bestRating", TableInfo.Column("bestRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("windowPos", TableInfo.Column("windowPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("windowGroups", TableInfo.Column("windowGroups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("streakGroup", TableInfo.Column("streakGroup", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("streakLen", TableInfo.Column("streakLen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("sinceComfort", TableInfo.Column("sinceComfort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("failStreak", TableInfo.Column("failStreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("totalSolved", TableInfo.Column("totalSolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowState.put("bestStreak", TableInfo.Column("bestStreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlowState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlowState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFlowState: TableInfo = TableInfo("flow_state", _columnsFlowState, _foreignKeysFlowState, _indicesFlowState)
        val _existingFlowState: TableInfo = read(connection, "flow_state")
        if (!_infoFlowState.equals(_existingFlowState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |flow_state(app.garnerio.chess960.data.db.FlowStateEntity).
              | Expected:
              |""".trimMargin() + _infoFlowState + """
              |
              | Found:
              |""".trimMargin() + _existingFlowState)
        }
        // flow_seen is the one table here that also expects an index.
        val _columnsFlowSeen: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlowSeen.put("puzzleId", TableInfo.Column("puzzleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSeen.put("atMs", TableInfo.Column("atMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlowSeen: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlowSeen: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique index named index_flow_seen_atMs over atMs in ascending order, matching the
        // CREATE INDEX statement; a different name, column or order on disk fails validation.
        _indicesFlowSeen.add(TableInfo.Index("index_flow_seen_atMs", false, listOf("atMs"), listOf("ASC")))
        val _infoFlowSeen: TableInfo = TableInfo("flow_seen", _columnsFlowSeen, _foreignKeysFlowSeen, _indicesFlowSeen)
        val _existingFlowSeen: TableInfo = read(connection, "flow_seen")
        if (!_infoFlowSeen.equals(_existingFlowSeen)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |flow_seen(app.garnerio.chess960.data.db.FlowSeenEntity).
              | Expected:
              |""".trimMargin() + _infoFlowSeen + """
              |
              | Found:
              |""".trimMargin() + _existingFlowSeen)
        }
        // flow_sessions is the last table checked; it expects nine integer columns with id as key.
        val _columnsFlowSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlowSessions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("solved", TableInfo.Column("solved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("failed", TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("skipped", TableInfo.Column("skipped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("ratingDelta", TableInfo.Column("ratingDelta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("peakRating", TableInfo.Column("peakRating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlowSessions.put("bestStreak", TableInfo.Column("bestStreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlowSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlowSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFlowSessions: TableInfo = TableInfo("flow_sessions", _columnsFlowSessions, _foreignKeysFlowSessions, _indicesFlowSessions)
        val _existingFlowSessions: TableInfo = read(connection, "flow_sessions")
        if (!_infoFlowSessions.equals(_existingFlowSessions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |flow_sessions(app.garnerio.chess960.data.db.FlowSessionEntity).
              | Expected:
              |""".trimMargin() + _infoFlowSessions + """
              |
              | Found:
              |""".trimMargin() + _existingFlowSessions)
        }
        // Reached only when all twelve tables matched; the null message means there is nothing to
        // report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches exactly the table names listed, so writes to a table left out of this list
   * would not reach its observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here has FTS shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because no database views depend on these tables.
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "lesson_progress", "puzzle_attempts", "daily_puzzle", "puzzle_ratings", "course_days", "analytics_queue", "personal_day", "personal_screen", "mentor_games", "flow_state", "flow_seen", "flow_sessions")
  }

  /**
   * Deletes the rows of every listed table but keeps the tables; the false flag tells the base
   * class there are no foreign keys to deal with, matching the empty foreign-key sets checked
   * above.
   */
  public override fun clearAllTables() {
    super.performClear(false, "lesson_progress", "puzzle_attempts", "daily_puzzle", "puzzle_ratings", "course_days", "analytics_queue", "personal_day", "personal_screen", "mentor_games", "flow_state", "flow_seen", "flow_sessions")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares, so Room can
   * check them against the converters given to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LessonProgressDao::class, LessonProgressDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PuzzleDao::class, PuzzleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CourseDao::class, CourseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AnalyticsDao::class, AnalyticsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PersonalStatsDao::class, PersonalStatsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MentorGameDao::class, MentorGameDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FlowDao::class, FlowDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are needed, so the set stays empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class contributes no automatic migrations to an upgrade.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Builds the DAO on first call and returns that same instance on every later call; the accessors
   * below work the same way.
   */
  public override fun lessonProgressDao(): LessonProgressDao = _lessonProgressDao.value

  public override fun puzzleDao(): PuzzleDao = _puzzleDao.value

  public override fun courseDao(): CourseDao = _courseDao.value

  public override fun analyticsDao(): AnalyticsDao = _analyticsDao.value

  public override fun personalStatsDao(): PersonalStatsDao = _personalStatsDao.value

  public override fun mentorGameDao(): MentorGameDao = _mentorGameDao.value

  public override fun flowDao(): FlowDao = _flowDao.value
}
