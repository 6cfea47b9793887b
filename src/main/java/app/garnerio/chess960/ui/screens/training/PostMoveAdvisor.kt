package app.garnerio.chess960.ui.screens.training

import app.garnerio.chess960.engine.EngineResult
import app.garnerio.chess960.engine.UciInfo
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.San
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * One background worker runs `bestMove` for every [HintTier] of a position,
 * in [HintTier] order, and calls [onResult] after each tier lands. Two slots:
 * `displayed` (the position the human just moved from) and `target` (the
 * position where the human is to move); `displayed` is worked first. While
 * the engine is paused the worker parks until it resumes. A failed search
 * caches an "exhausted" result so the worker never spins on the same slot.
 * UI-agnostic.
 */
class PostMoveAdvisor(
    private val scope: CoroutineScope,
    private val bestMove: suspend (fen: String, tier: HintTier) -> EngineResult?,
    private val enginePaused: StateFlow<Boolean>,
    private val awaitEngineIdle: suspend () -> Unit,
    private val onResult: (fen: String) -> Unit,
) {
    // Results keyed by "fen|tier".
    private val cache = LinkedHashMap<String, TierResult>()

    // Positions the worker solves, `displayed` before `target`.
    private var displayed: GameState? = null
    private var target: GameState? = null

    private var workerJob: Job? = null

    /** The human is to move in [state]: queue it as `target` unless the game
     *  is over. */
    fun onHumanTurn(state: GameState) {
        if (state.status.isOver) return
        target = state
        ensureWorker() // no-op while running; the worker picks up the new
        // `target` at its next task.
    }

    /** A move just landed: [before] is the position it was played from. */
    fun onHumanMoved(before: GameState) {
        displayed = before
        // Clears the previous `target` so the worker never searches a position the human has
        // already left.
        target = null
        ensureWorker()
    }

    /** Current advice for every tier of [fen] (pending while not yet
     *  solved). */
    fun snapshot(fen: String): List<TierAdvice> =
        HintTier.entries.map { tier ->
            val r = cache[key(fen, tier)]
            // An exhausted slot shows no move but is not pending, so the UI stops waiting on it.
            TierAdvice(tier, r?.move, r?.san, r?.knight == true, r == null)
        }

    /** The cached result for one (position, tier) slot, or null if not
     *  solved yet. */
    fun cached(
        fen: String,
        tier: HintTier,
    ): TierResult? = cache[key(fen, tier)]

    /**
     * Feed an already-computed search result straight into the slot, so the
     * worker doesn't search that tier again.
     */
    fun seed(
        state: GameState,
        tier: HintTier,
        move: Move,
        info: UciInfo?,
    ) {
        val fen = state.toFen()
        cache[key(fen, tier)] =
            TierResult(
                move = move,
                san =
                    runCatching { San.of(state, move) }.getOrNull(),
                knight = state.board[move.from]?.type == PieceType.KNIGHT,
                info = info,
                failed = false,
            )
        onResult(fen)
    }

    private fun ensureWorker() {
        // At most one worker runs, so searches never overlap; new slots are picked up by the
        // running loop.
        if (workerJob?.isActive == true) return
        workerJob =
            scope.launch {
                while (true) {
                    // With both slots fully cached the worker ends; the next onHumanTurn or
                    // onHumanMoved starts a fresh one through ensureWorker.
                    val (state, tier) = nextTask() ?: return@launch
                    // Waits for the engine to go idle before reading the paused flag, so the flag
                    // is checked just before the search starts.
                    awaitEngineIdle()
                    // Engine paused: wait until it resumes, then pick the
                    // next task again.
                    if (enginePaused.value) {
                        // Returns at once if the engine already resumed. The loop then calls
                        // nextTask again because `displayed` or `target` may have changed while
                        // parked.
                        enginePaused.first { !it }
                        continue
                    }
                    compute(state, tier)
                }
            }
    }

    private suspend fun compute(
        state: GameState,
        tier: HintTier,
    ) {
        val fen = state.toFen()
        val r =
            try {
                bestMove(fen, tier)
            } catch (t: Throwable) {
                null // an engine fault must not kill the worker
            }
        if (r == null) {
            // Couldn't solve: cache a terminal "exhausted" so the loop sees
            // the slot resolved instead of spinning on nextTask().
            cache[key(fen, tier)] =
                TierResult(
                    move = null,
                    san = null,
                    knight = false,
                    info = null,
                    failed = true,
                )
            onResult(fen)
            return
        }
        // Validate against the position's legal moves. A missing move while
        // the engine is paused is dropped and the slot left unsolved, so the
        // worker parks and searches it again after resume.
        val move =
            r.bestMoveUci
                ?.let { runCatching { Move.fromUci(it) }.getOrNull() }
                ?.let { u -> state.legalMoves.firstOrNull { it == u } }
        if (move == null && enginePaused.value) return
        cache[key(fen, tier)] =
            TierResult(
                move = move,
                san = move?.let { runCatching { San.of(state, it) }.getOrNull() },
                knight = move != null && state.board[move.from]?.type == PieceType.KNIGHT,
                info = r.info,
                failed = move == null,
            )
        onResult(fen)
    }

    /** Next unsolved (position, tier): `displayed` before `target`, tiers in
     *  [HintTier] order. */
    private fun nextTask(): Pair<GameState, HintTier>? =
        listOfNotNull(displayed, target).firstNotNullOfOrNull { st ->
            val fen = st.toFen()
            // Any cached entry, including an exhausted one, counts as solved; only a missing key
            // makes a slot pending, which is why a failed search must still write one.
            HintTier.entries.firstOrNull { cache[key(fen, it)] == null }?.let { st to it }
        }

    private fun key(
        fen: String,
        tier: HintTier,
    ): String = "$fen|$tier"
}
