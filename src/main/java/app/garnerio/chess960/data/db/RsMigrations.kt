package app.garnerio.chess960.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Steps from each older schema to the next. The schemas of versions 1 to 9 are not known here, so
 * every step only creates the tables of version 10 that the file doesn't hold yet; the data in the
 * tables it already holds stays.
 */
object RsMigrations {
    private val TABLES = listOf(
        "CREATE TABLE IF NOT EXISTS `lesson_progress` (`lessonId` TEXT NOT NULL, `completedAt` INTEGER NOT NULL, PRIMARY KEY(`lessonId`))",
        "CREATE TABLE IF NOT EXISTS `puzzle_attempts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `puzzleId` TEXT NOT NULL, `solved` INTEGER NOT NULL, `atMs` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `daily_puzzle` (`epochDay` INTEGER NOT NULL, `puzzleId` TEXT NOT NULL, `solved` INTEGER NOT NULL, PRIMARY KEY(`epochDay`))",
        "CREATE TABLE IF NOT EXISTS `puzzle_ratings` (`key` TEXT NOT NULL, `rating` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        "CREATE TABLE IF NOT EXISTS `course_days` (`day` INTEGER NOT NULL, `completedAt` INTEGER NOT NULL, PRIMARY KEY(`day`))",
        "CREATE TABLE IF NOT EXISTS `analytics_queue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `payload` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `personal_day` (`epochDay` INTEGER NOT NULL, `foregroundMs` INTEGER NOT NULL, PRIMARY KEY(`epochDay`))",
        "CREATE TABLE IF NOT EXISTS `personal_screen` (`screen` TEXT NOT NULL, `totalMs` INTEGER NOT NULL, PRIMARY KEY(`screen`))",
        "CREATE TABLE IF NOT EXISTS `mentor_games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `characterId` TEXT NOT NULL, `sp` INTEGER NOT NULL, `playerColor` TEXT NOT NULL, `result` TEXT NOT NULL, `hintsNovice` INTEGER NOT NULL, `hintsSpec` INTEGER NOT NULL, `hintsPro` INTEGER NOT NULL, `undos` INTEGER NOT NULL, `postHints` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `movesUci` TEXT NOT NULL, `playedAt` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `flow_state` (`id` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `bestRating` INTEGER NOT NULL, `windowPos` INTEGER NOT NULL, `windowGroups` TEXT NOT NULL, `streakGroup` TEXT NOT NULL, `streakLen` INTEGER NOT NULL, `sinceComfort` INTEGER NOT NULL, `failStreak` INTEGER NOT NULL, `totalSolved` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `flow_seen` (`puzzleId` TEXT NOT NULL, `atMs` INTEGER NOT NULL, PRIMARY KEY(`puzzleId`))",
        "CREATE INDEX IF NOT EXISTS `index_flow_seen_atMs` ON `flow_seen` (`atMs`)",
        "CREATE TABLE IF NOT EXISTS `flow_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAt` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `solved` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `ratingDelta` INTEGER NOT NULL, `peakRating` INTEGER NOT NULL, `bestStreak` INTEGER NOT NULL)",
    )

    private fun step(from: Int) = object : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) = TABLES.forEach { db.execSQL(it) }
    }

    val MIGRATION_1_2 = step(1)
    val MIGRATION_2_3 = step(2)
    val MIGRATION_3_4 = step(3)
    val MIGRATION_4_5 = step(4)
    val MIGRATION_5_6 = step(5)
    val MIGRATION_6_7 = step(6)
    val MIGRATION_7_8 = step(7)
    val MIGRATION_8_9 = step(8)
    val MIGRATION_9_10 = step(9)
}
