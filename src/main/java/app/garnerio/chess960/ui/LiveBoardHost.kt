package app.garnerio.chess960.ui

import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.engine.EngineResult
import app.garnerio.chess960.engine.live.LiveVerdict
import app.garnerio.chess960.engine.live.MoveEvaluator
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The play-screen state machine for [LiveBoardRenderer]: human square-tap and drag
 * interaction, promotion, bot-move adoption, engine-thinking indicator, and the per-half-move
 * analyze/verdict pipeline ([evaluatePlayed]) — plus the derived eval / verdicts /
 * pause reflected into [live].
 *
 * All state it needs lives in [live] (a `LiveBoardState` snapshot) and is updated through
 * [updateLive]; the caller wires [playSound]/[onHumanMove], keeping this class free of those
 * dependencies.
 *
 * [evaluatePlayed] writes a verdict into [live] only while the analysed position is still the
 * current one.
 */
class LiveBoardHost(
    private val scope: CoroutineScope,
    analyze: suspend (String) -> EngineResult,
    /** Engine paused flag; mirrored into [live]. */
    private val enginePaused: StateFlow<Boolean>,
    private val settingsFlow: Flow<GameSettings>,
    initial: GameState,
    /** Current live-board state (the renderer's backing model). */
    private val live: () -> LiveBoardState,
    /** Applies the given transform to [live] and posts the new value. */
    private val updateLive: ((LiveBoardState) -> LiveBoardState) -> Unit,
    /** Per-move sound hook. */
    private val playSound: (before: GameState, move: Move, after: GameState) -> Unit,
    /** Called after a human move is applied. */
    private val onHumanMove: (before: GameState, move: Move, after: GameState) -> Unit,
) {
    val evaluator: MoveEvaluator = MoveEvaluator(analyze = analyze)

    init {
        // Copy every settings update into the live state.
        scope.launch {
            settingsFlow.collect { s ->
                updateLive { it.copy(settings = s) }
            }
        }
        // Prime the evaluator with the initial position when move quality is already on.
        scope.launch {
            // Only the first settings value is checked, so turning move quality on later does not
            // prime here.
            if (settingsFlow.first().moveQuality) evaluator.prime(initial)
        }
        // Mirror the paused flag (or evaluator unavailability) into the live state.
        scope.launch {
            enginePaused.collect { paused ->
                updateLive {
                    // evaluator.unavailable is read only when the paused flag emits; later
                    // unavailability reaches the live state through evaluatePlayed.
                    it.copy(evalUnavailable = paused || evaluator.unavailable)
                }
            }
        }
    }

    fun onSquareTap(sq: Square) {
        val s = live()
        // While a promotion choice is pending, taps are ignored until it is chosen or cancelled.
        if (!s.isHumanTurn || s.pendingPromotion != null) return
        val sel = s.selected
        // Any other tap goes to select, which switches to another own piece or clears the
        // selection.
        if (sel != null && sq in s.legalTargets) {
            // Tap-to-move onto a legal target of the current selection.
            attemptMove(sel, sq)
        } else {
            select(sq)
        }
    }

    /** Starting a drag selects the square. */
    fun onDragStart(sq: Square) = select(sq)

    fun onDrop(from: Square, to: Square) {
        val s = live()
        // A drop does not need an earlier selection; MoveGestures.resolve decides the outcome.
        if (!s.isHumanTurn || s.pendingPromotion != null) return
        attemptMove(from, to)
    }

    fun choosePromotion(type: PieceType) {
        val s = live()
        val promo = s.pendingPromotion ?: return
        val move = s.game.legalMoves.firstOrNull {
            it.from == promo.first && it.to == promo.second && it.promotion == type
        } ?: return
        // Pending promotion is cleared only once a matching legal move exists; otherwise the
        // picker stays open.
        updateLive { it.copy(pendingPromotion = null) }
        applyHumanMove(move)
    }

    fun cancelPromotion() {
        updateLive { it.copy(pendingPromotion = null) }
    }

    /** Adopts a move played by the bot. */
    fun applyBotMove(state: GameState, move: Move, next: GameState) {
        playSound(state, move, next)
        // The bot move clears moveVerdict but keeps playerVerdict and the current selection.
        updateLive { it.copy(game = next, engineThinking = false, moveVerdict = null) }
    }

    fun setEngineThinking(thinking: Boolean) {
        updateLive { it.copy(engineThinking = thinking) }
    }

    private fun select(sq: Square) {
        val s = live()
        if (!s.isHumanTurn) return
        val piece = s.game.board[sq]
        // Only pieces of the side to move can be selected.
        if (piece != null && piece.color == s.game.sideToMove) {
            updateLive { it.copy(selected = sq, legalTargets = MoveGestures.legalTargets(s.game, sq)) }
        } else {
            updateLive { it.copy(selected = null, legalTargets = emptySet()) }
        }
    }

    private fun attemptMove(from: Square, to: Square) {
        val s = live()
        when (val g = MoveGestures.resolve(s.game, from, to, s.settings.autoQueen)) {
            MoveGestures.Gesture.Reselect -> select(to)
            is MoveGestures.Gesture.Play -> applyHumanMove(g.move)
            MoveGestures.Gesture.NeedPromotion ->
                updateLive { it.copy(pendingPromotion = from to to) }
        }
    }

    private fun applyHumanMove(move: Move) {
        // The pre-move state is captured before the update, so playSound and onHumanMove both
        // receive it.
        val before = live().game
        val after = before.play(move)
        playSound(before, move, after)
        updateLive {
            it.copy(game = after, selected = null, legalTargets = emptySet(),
                moveVerdict = null, playerVerdict = null)
        }
        // Runs after the live state already shows the new position.
        onHumanMove(before, move, after)
    }

    /**
     * Judges the half-move just played when move quality is enabled. A `null` verdict marks the
     * eval unavailable if the evaluator reports itself unavailable. Otherwise the verdict is
     * passed to [onVerdict] together with the 0-based ply of the played move.
     */
    suspend fun evaluatePlayed(before: GameState, after: GameState, move: Move,
                               onVerdict: (LiveVerdict, Int) -> Unit = { _, _ -> }) {
        if (!live().settings.moveQuality) return
        // Ply is taken from the position before the move, so it indexes the move that was just
        // played.
        val ply = plyOf(before)
        val verdict = evaluator.onMove(before, after, move, ply)
        if (verdict == null) {
            if (evaluator.unavailable) updateLive { it.copy(evalUnavailable = true) }
            return
        }
        // onVerdict fires even when the result is stale; only the live-state write below is
        // skipped.
        onVerdict(verdict, ply)
        // Stale-evaluation guard: if another move was applied while this analysis was in
        // flight, the current position is no longer [after], so the live state is left as is.
        if (live().game !== after) return
        updateLive {
            it.copy(
                liveEvalWhiteCp = verdict.evalAfterWhiteCp,
                liveMateWhite = verdict.mateAfterWhite,
                moveVerdict = verdict,
                // Track the last verdict the player themselves made (a move by the human side).
                playerVerdict = if (verdict.mover == it.humanSide) verdict else it.playerVerdict,
            )
        }
    }

    /**
     * Example for plyOf: fullmove 3 with Black to move gives (3 - 1) * 2 + 1 = 5; with White to
     * move it gives 4.
     */
    companion object {
        /** 0-based index of the half-move currently being played: moves made so far. */
        fun plyOf(state: GameState): Int =
            (state.fullmoveNumber - 1) * 2 + if (state.sideToMove == Color.BLACK) 1 else 0
    }
}
