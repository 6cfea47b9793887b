package app.garnerio.chess960.flow

import android.util.Log
import app.garnerio.chess960.BuildConfig
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.PackStore
import app.garnerio.chess960.data.PuzzleRepository
import app.garnerio.chess960.data.db.FlowBestDay
import app.garnerio.chess960.data.db.FlowDao
import app.garnerio.chess960.data.db.FlowSeenEntity
import app.garnerio.chess960.data.db.FlowSessionEntity
import app.garnerio.chess960.data.db.FlowStateEntity
import app.garnerio.chess960.data.db.FlowTotals
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Flow Mode repository. Owns the singleton [FlowStateEntity] plus the recently-seen window and
 * delegates the actual selection to the [FlowEngine]. Any absent puzzle yields null.
 */
@Singleton
class FlowRepository @Inject constructor(
    private val dao: FlowDao,
    private val packStore: PackStore,
    private val puzzles: PuzzleRepository,
    private val course: CourseRepository,
) {
    /** Live state stream. */
    fun stateFlow(): Flow<FlowStateEntity?> = dao.stateFlow()
    fun totals(): Flow<FlowTotals?> = dao.totals()
    fun bestDay(): Flow<FlowBestDay?> = dao.bestDay()
    fun recentSessions(limit: Int): Flow<List<FlowSessionEntity>> = dao.recentSessions(limit)

    /** Upcoming course puzzle ids, fetched once and cached. */
    private var courseSoon: Set<String>? = null

    /** Primary types of the last few picks (oldest first), passed to the engine as types to avoid. */
    private val recentTypes = ArrayDeque<String>()

    suspend fun state(): FlowState = (dao.state() ?: initialEntity()).toState()

    /**
     * Start Flow at the current course day's target rating, else — if the player has attempted
     * puzzles — their measured puzzle rating; otherwise 900.
     */
    private suspend fun startingRating(): Int {
        val coursePlan = course.day(course.currentDay())
        val fromCourse = coursePlan?.targetRating ?: 0
        // A missing course day or a target of 0 means no course target, so it falls through to the
        // puzzle rating.
        if (fromCourse > 0) return fromCourse
        val measured = puzzles.playerRating()
        val played = puzzles.attemptCounts().first > 0
        // The measured rating counts only after at least one attempt; a new player starts at 900.
        return if (played) measured else 900
    }

    /**
     * Persists the new row at once, so the starting rating is worked out only once, on the first
     * read.
     */
    private suspend fun initialEntity(): FlowStateEntity {
        val start = startingRating()
        return FlowState(rating = start, bestRating = start).toEntity(null).also { dao.upsertState(it) }
    }

    /**
     * Pick the next Flow puzzle, or null if nothing is available. The result also tells whether
     * packs for the band still need to be fetched.
     */
    suspend fun next(): FlowPuzzle? {
        val s = state()
        val comfort = FlowEngine.comfortNeeded(s)
        val wanted = FlowEngine.band(s.rating, comfort)
        val candidates = packStore.flowPool(wanted)
        if (candidates.isEmpty()) return null

        val byId = candidates.associateBy { it.id }
        val cs = candidates.map { p ->
            // Course groups and the primary pattern type feed the engine's group and type rules.
            FlowCandidate(p.id, p.rating, course.groupsOf(p), p.types.firstOrNull())
        }
        // Up to 500 recently-shown ids.
        val recentSeen = dao.recentSeen(500).toSet()
        // A null pick returns before anything is committed, so the seen window and the engine
        // state stay untouched.
        val pick = FlowEngine.select(cs, s, recentSeen, courseSoon = courseSoon(), recentTypes = recentTypes.toList())
            ?: return null
        val puzzle = byId[pick.candidate.id] ?: return null

        logPick(s, pick, candidates.size)
        // Keeps only the last three primary types and the oldest is dropped first; picks with no
        // type leave the window unchanged.
        pick.candidate.primaryType?.let { recentTypes.addLast(it); while (recentTypes.size > 3) recentTypes.removeFirst() }

        // Commit the served puzzle: recently-seen record (trimmed to 500) and the advanced engine state.
        dao.markSeen(FlowSeenEntity(puzzle.id, System.currentTimeMillis()))
        // Trims after inserting, so the new id counts among the 500 kept.
        dao.trimSeen(500)
        val advanced = FlowEngine.onShown(s, pick.group, pick.comfort)
        // Reads the stored row again because state() above may have just inserted the initial row,
        // and the seen-window writes come first.
        dao.upsertState(advanced.toEntity(previous = dao.state()))

        return FlowPuzzle(puzzle, pick.group, pick.comfort,
            poolThin = pick.notes.contains(BAND_EMPTY_NOTE) || packStore.packsToFetch(wanted).isNotEmpty())
    }

    /** Apply an outcome and persist rating/streak/totals. Returns the rating delta. */
    suspend fun onOutcome(outcome: FlowOutcome, sessionStreak: Int): Int {
        // Only FAST and SLOW outcomes add to totalSolved, and bestStreak keeps the larger value,
        // so a stored 7 and a session streak of 5 stay 7.
        val before = state()
        val after = FlowEngine.applyOutcome(before, outcome)
        // The row is read separately because lifetime totals come from the stored entity, not from
        // the engine state.
        val row = dao.state()
        dao.upsertState(
            after.toEntity(row).copy(
                totalSolved = (row?.totalSolved ?: 0) + if (outcome == FlowOutcome.FAST || outcome == FlowOutcome.SLOW) 1 else 0,
                bestStreak = maxOf(row?.bestStreak ?: 0, sessionStreak),
            ))
        // For example, 1200 before and 1212 after returns 12.
        return after.rating - before.rating
    }

    suspend fun saveSession(session: FlowSessionEntity) {
        dao.insertSession(session)
    }

    /**
     * Download the first missing pack for the current band. Returns the download result, or false
     * if no pack is missing.
     */
    suspend fun prefetchPacks(): Boolean {
        val s = state()
        // Uses the non-comfort band, so it can differ from the band next() asked for while comfort
        // is needed.
        val wanted = FlowEngine.band(s.rating, false)
        val p = packStore.packsToFetch(wanted).firstOrNull() ?: return false
        return packStore.downloadPack(p)
    }

    /** Upcoming course puzzle ids (next 60), cached after the first call. */
    private suspend fun courseSoon(): Set<String> {
        // Cached for the lifetime of this singleton and never refreshed.
        courseSoon?.let { return it }
        return course.upcomingPuzzleIds(60).also { courseSoon = it }
    }

    // ---- engine logging (DEBUG only) ----

    private fun logPick(s: FlowState, pick: FlowPick, pool: Int) {
        if (!BuildConfig.DEBUG) return
        Log.d(LOG_TAG, "pick id=${pick.candidate.id} r=${pick.candidate.rating} group=${pick.group}" +
                " of${pick.candidate.groups} | R=${s.rating} band=${pick.band.first}..${pick.band.last}" +
                " comfort=${pick.comfort} pool=$pool win=${s.windowPos}/${s.windowGroups.size}" +
                " streak=${s.streakGroup}x${s.streakLen} sinceComfort=${s.sinceComfort} fails=${s.failStreak}" +
                if (pick.notes.isEmpty()) "" else " relaxed[${pick.notes}]")
    }

    fun logShown(puzzleId: String, group: String, comfort: Boolean) {
        if (!BuildConfig.DEBUG) return
        Log.d(LOG_TAG, "show id=$puzzleId group=$group comfort=$comfort")
    }

    fun logOutcome(puzzleId: String, outcome: FlowOutcome, elapsedMs: Long, plies: Int, newRating: Int) {
        if (!BuildConfig.DEBUG) return
        val fast = FlowEngine.fastThresholdMs(plies)
        val delta = FlowEngine.deltaFor(outcome)
        Log.d(LOG_TAG, "result id=$puzzleId $outcome t=${elapsedMs}ms plies=$plies fast<=${fast}ms" +
                " dR=$delta R=$newRating")
    }

    companion object {
        const val LOG_TAG = "RsFlow"
        private const val BAND_EMPTY_NOTE = "band-empty"
    }
}

/**
 * Splitting an empty column yields one empty string; the filter makes it an empty set.
 */
private fun FlowStateEntity.toState() = FlowState(
    rating = rating, bestRating = bestRating, windowPos = windowPos,
    windowGroups = windowGroups.split(',').filter { it.isNotEmpty() }.toSet(),
    streakGroup = streakGroup, streakLen = streakLen,
    sinceComfort = sinceComfort, failStreak = failStreak,
)

/**
 * totalSolved and bestStreak are not in FlowState, so they come from previous, or zero without
 * one.
 */
private fun FlowState.toEntity(previous: FlowStateEntity?) = FlowStateEntity(
    rating = rating, bestRating = bestRating, windowPos = windowPos,
    windowGroups = windowGroups.joinToString(","),
    streakGroup = streakGroup, streakLen = streakLen,
    sinceComfort = sinceComfort, failStreak = failStreak,
    totalSolved = previous?.totalSolved ?: 0,
    bestStreak = previous?.bestStreak ?: 0,
)
