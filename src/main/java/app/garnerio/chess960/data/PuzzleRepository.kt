/*
 * Serves chess puzzles from a bundled JSON asset that is parsed on first use, from curated paths,
 * and from a secondary `packStore`, and records play through `PuzzleDao`. `onAttempt` is the write
 * path: it stores an attempt row, updates both the player's and the puzzle's rating via `EloLite`,
 * then for dailies stores the day's result and credits the streak. A milestone from that credit
 * waits in `pendingMilestone` until `consumeMilestone` clears it. The daily puzzle and streak use
 * UTC epoch days, so days roll over at UTC midnight.
 */
package app.garnerio.chess960.data

import android.content.Context
import app.garnerio.chess960.data.db.DailyPuzzleEntity
import app.garnerio.chess960.data.db.PuzzleAttemptEntity
import app.garnerio.chess960.data.db.PuzzleDao
import app.garnerio.chess960.data.db.PuzzleRatingEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.ZoneOffset
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Singleton
class PuzzleRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dao: PuzzleDao,
    private val streak: StreakRepository,
    private val packStore: PackStore,
) {
    companion object {
        const val PLAYER_KEY = "player"
        const val START_RATING = 1000
        const val ASSET_PATH = "puzzles/pack-001.json"
        const val PATHS_ASSET = "puzzle_paths.json"

        private val json = Json { ignoreUnknownKeys = true }

        fun todayEpochDay(): Long = LocalDate.now(ZoneOffset.UTC).toEpochDay()

        /**
         * Gives the same index for the same day and count; `count` must be positive or the modulo
         * throws, so an empty pack fails here. Example: `epochDay` 0 and `count` 10 give h =
         * 12345, `shr 16` is 0, so the index is 12345 % 10 = 5.
         */
        fun dailyIndex(epochDay: Long, count: Int): Int {
            // Linear-congruential scramble of the day, folded into [0, count).
            var h = (epochDay * 1103515245L + 12345L)
            h = h xor (h shr 16)
            // The multiply can overflow to a negative `h`; adding `count` and taking the modulo
            // again keeps the result non-negative.
            return (((h % count) + count) % count).toInt()
        }

        /**
         * Current streak from solved-days newest-first (pure — unit-testable).
         * Yesterday still counts while today isn't solved yet.
         */
        fun computeStreak(solvedDaysDesc: List<Long>, today: Long): Int {
            if (solvedDaysDesc.isEmpty()) return 0
            val first = solvedDaysDesc.first()
            // A newest solve older than yesterday means the run is broken. Example: today 100 with
            // days [100, 99, 97] counts 100 and 99, stops at 97 and returns 2.
            if (first != today && first != today - 1) return 0
            var streak = 0
            var expected = first
            for (d in solvedDaysDesc) {
                // A repeated day also stops the count, since `expected` has already moved on.
                if (d != expected) break
                streak++
                expected--
            }
            return streak
        }
    }

    /** Milestone reached by the streak update of the most recent correct daily. */
    var pendingMilestone: Int? = null
        private set

    /**
     * Reads and clears in one step, so each milestone is handed out at most once.
     */
    fun consumeMilestone(): Int? = pendingMilestone.also { pendingMilestone = null }

    /** The bundled puzzle pack. */
    val pack: PuzzlePack by lazy {
        // Unlike `paths`, a missing or malformed asset throws from the first access.
        val text = context.assets.open(ASSET_PATH)
            .bufferedReader().use { it.readText() }
        json.decodeFromString<PuzzlePack>(text)
    }

    /** Theme histogram, most common theme first. */
    val themes: Map<String, Int> by lazy {
        // `sortedByDescending` is stable and `toMap` keeps order, so themes with equal counts stay
        // in first-seen order.
        pack.puzzles.flatMap { it.themes }
            .groupingBy { it }.eachCount()
            .toList().sortedByDescending { it.second }.toMap()
    }

    /** Curated puzzle paths; empty when the asset is missing or can't be read. */
    val paths: List<PuzzlePath> by lazy {
        // Any read or parse exception yields an empty list instead.
        runCatching {
            val text = context.assets.open(PATHS_ASSET)
                .bufferedReader().use { it.readText() }
            json.decodeFromString<PuzzlePaths>(text).paths
        }.getOrDefault(emptyList())
    }

    fun pathById(id: String): PuzzlePath? = paths.firstOrNull { it.id == id }

    /** Ids of solved puzzles. */
    suspend fun solvedPuzzleIds(): Set<String> =
        dao.solvedPuzzleIds().toSet()

    /** Records a solved attempt only — no rating update, no daily entry. */
    suspend fun recordCourseSolve(puzzle: Puzzle) {
        dao.insertAttempt(
            PuzzleAttemptEntity(
                puzzleId = puzzle.id,
                solved = true,
                atMs = System.currentTimeMillis(),
            )
        )
    }

    fun byId(id: String): Puzzle =
        requireNotNull(byIdOrNull(id)) { "Puzzle $id not found" }

    /**
     * The bundled pack is searched first, so an id present in both sources resolves to the bundled
     * puzzle.
     */
    fun byIdOrNull(id: String): Puzzle? =
        pack.puzzles.firstOrNull { it.id == id } ?: packStore.findPuzzle(id)

    fun byTheme(theme: String): List<Puzzle> =
        pack.puzzles.filter { theme in it.themes }

    fun mixPuzzles(centerRating: Int): List<Puzzle> {
        val mix = packStore.mixPool(centerRating)
        // Falls back to the whole bundled pack when the store has nothing near the rating.
        return if (mix.isEmpty()) pack.puzzles else mix
    }

    fun dailyPuzzle(epochDay: Long = todayEpochDay()): Puzzle {
        val idx = dailyIndex(epochDay, pack.puzzles.size)
        return pack.puzzles[idx]
    }

    suspend fun isDailySolved(epochDay: Long = todayEpochDay()): Boolean =
        dao.daily(epochDay)?.solved == true

    suspend fun dailyStreak(today: Long = todayEpochDay()): Int =
        computeStreak(dao.solvedDays(), today)

    suspend fun playerRating(): Int =
        dao.rating(PLAYER_KEY)?.rating ?: START_RATING

    /**
     * Returns (total attempts, solved attempts).
     */
    suspend fun attemptCounts(): Pair<Int, Int> {
        val total = dao.attemptCount()
        val wins = dao.solvedAttemptCount()
        return total to wins
    }

    /** Solved counts per theme. */
    suspend fun solvedByTheme(): Map<String, Int> {
        val counts = HashMap<String, Int>()
        // Ids found in neither source are skipped, and a puzzle with several themes adds one to
        // each.
        dao.solvedPuzzleIds().forEach { id ->
            byIdOrNull(id)?.themes?.forEach { theme ->
                counts[theme] = (counts[theme] ?: 0) + 1
            }
        }
        return counts
    }

    /** Record an attempt: always history + ratings; the daily puzzle only
     * when [daily] is true. */
    suspend fun onAttempt(puzzle: Puzzle, solved: Boolean, daily: Boolean) {
        dao.insertAttempt(
            PuzzleAttemptEntity(
                puzzleId = puzzle.id,
                solved = solved,
                atMs = System.currentTimeMillis(),
            )
        )

        // Rating: update both the player's and the puzzle's rating.
        val player = dao.rating(PLAYER_KEY) ?: PuzzleRatingEntity(PLAYER_KEY, START_RATING, 0)
        val puzzleRow = dao.rating(puzzle.id)
        // Once a puzzle has a stored rating row, that rating replaces the pack's static rating.
        val puzzleRating = puzzleRow?.rating ?: puzzle.rating
        val (newPlayer, newPuzzle) = EloLite.update(player.rating, puzzleRating, solved)
        dao.upsertRating(player.copy(rating = newPlayer, attempts = player.attempts + 1))
        dao.upsertRating(
            PuzzleRatingEntity(
                puzzle.id,
                newPuzzle,
                (puzzleRow?.attempts ?: 0) + 1,
            )
        )

        // Non-daily attempts stop after the rating update.
        if (!daily) return
        val today = todayEpochDay()
        val existing = dao.daily(today)
        // A solved daily is never overwritten, but a failed one can be replaced by a later attempt
        // the same day.
        if (existing == null || !existing.solved) {
            dao.upsertDaily(DailyPuzzleEntity(today, puzzle.id, solved))
        }
        // Only a fresh correct daily credits the streak.
        if (solved && (existing == null || !existing.solved)) {
            // A null milestone leaves any unconsumed earlier milestone in place.
            streak.onActivity(today).milestone?.let { pendingMilestone = it }
        }
    }
}
