package app.garnerio.chess960.engine.live

import app.garnerio.chess960.engine.EngineResult
import app.garnerio.chess960.engine.UciInfo
import app.garnerio.chess960.engine.analysis.MoveClassifier
import app.garnerio.chess960.engine.analysis.MoveCommentParams
import app.garnerio.rules.Color
import app.garnerio.rules.GameEndReason
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Turns the live played game into a per-move classification.
 *
 * It uses [MoveClassifier] to classify each move and [MoveCommentParams] for the advice text.
 *
 * Each position is evaluated through the injected [analyze], capped at [queueTimeoutMs]. Null from
 * [analyze] (or a timeout) means no eval for that position, and the move gets no class.
 *
 * State machine over the game's plies:
 *  - [prime] once, evaluating the start position so the first move can be classified immediately;
 *  - [onMove] after each move, one analyze call for the resulting position — that one result is both
 *    this move's "after" eval and the next move's "before" baseline (single inference per ply).
 *
 * Two consecutive results without [UciInfo] flip [unavailable] for this game and no further evals are
 * attempted.
 */
class MoveEvaluator(
    private val queueTimeoutMs: Long = 8_000,
    private val analyze: suspend (fen: String) -> EngineResult?,
) {
    /** Eval of the last evaluated position; serves as the next move's "before" eval. */
    var baseline: LiveEval? = null
        private set

    private var failures = 0

    /** Two consecutive failures ⇒ the engine is out for this game; callers show NO class. */
    var unavailable: Boolean = false
        private set

    /**
     * Establish the baseline for [state]. Returns whether a baseline is available
     * (false + [unavailable] ⇒ live runs eval-less this game).
     */
    suspend fun prime(state: GameState): Boolean {
        if (unavailable) return false
        // The terminal branch never yields null, so a finished game always primes successfully.
        baseline = if (state.status.isOver) terminal(state) else evalOf(state)
        return baseline != null
    }

    /**
     * Classify a move that was just applied (the position after it is [after]).
     *
     * @param before the position the move was played from.
     * @param after  the position after the move.
     * @param move   the played move.
     * @param ply    the game ply index.
     * @return the live verdict, or null when no eval could be obtained (engine unavailable, timed out
     *         or no result).
     */
    suspend fun onMove(before: GameState, after: GameState, move: Move, ply: Int): LiveVerdict? {
        if (unavailable) return null
        // The baseline must be the position the move was played FROM. If it isn't, recompute it;
        // otherwise reuse the previous ply's "after" eval.
        val base = baseline?.takeIf { it.fen == before.toFen() } ?: (evalOf(before) ?: return null)
        // Stored before the after-eval, so if that eval fails the baseline stays on the "before"
        // position and the next call's fen check re-evaluates instead of reusing a stale result.
        baseline = base

        // A finished position never calls the engine, so it can never add to the failure count.
        val afterEval = if (after.status.isOver) terminal(after) else evalOf(after) ?: return null
        baseline = afterEval // next move's baseline = this move's after-eval — one inference per ply

        val mover = before.sideToMove
        val whiteMoverNow = mover == Color.WHITE
        // White-POV to mover-POV: with Black moving, a White eval of -120 becomes +120.
        val evalBeforeMover = base.evalWhite.toMover(whiteMoverNow)
        val evalAfterMover = afterEval.evalWhite.toMover(whiteMoverNow)
        val verdict = MoveClassifier.classify(
            MoveClassifier.Input(
                ply = ply,
                mover = mover,
                beforeState = before,
                afterState = after,
                move = move,
                evalBeforeMover = evalBeforeMover,
                evalAfterMover = evalAfterMover,
                bestMoveUci = base.bestMoveUci,
                bestLineIsMateForMover = base.bestIsMate,
                secondBestCpMover = base.secondCpMover,
                bestCpMover = base.bestCpMover,
                isCapture = before.isCapture(move),
                isCheck = after.isInCheck,
            )
        )
        // If the from-square is empty, the comment falls back to a pawn move.
        val movedType = before.board[move.from]?.type ?: PieceType.PAWN
        val isCastle = before.isCastlingMove(move)
        val mateAfterMover = afterEval.mateWhite?.toMover(whiteMoverNow)
        val spec = MoveCommentParams.build(
            moveClass = verdict.moveClass,
            ply = ply,
            move = move,
            before = before,
            movedPiece = movedType,
            isCastle = isCastle,
            evalAfterMover = evalAfterMover,
            mateAfterMover = mateAfterMover,
            bestSan = MoveCommentParams.bestSanOf(before, base.bestMoveUci),
            reason = verdict.reason,
            deliveredMate = after.status.reason == GameEndReason.CHECKMATE,
        )
        return LiveVerdict(
            ply = ply,
            mover = mover,
            moveClass = verdict.moveClass,
            lossCp = (evalBeforeMover - evalAfterMover).coerceAtLeast(0),
            evalAfterWhiteCp = afterEval.evalWhite,
            mateAfterWhite = afterEval.mateWhite,
            commentParams = spec.params,
        )
    }

    /**
     * Analysis of [state] mapped onto white-POV values. Null ⇒ timed out / no result, or a result
     * without info (counted toward [unavailable]).
     */
    private suspend fun evalOf(state: GameState): LiveEval? {
        val result = withTimeoutOrNull(queueTimeoutMs) { analyze(state.toFen()) }
        if (result == null) return null // capped — not a failure of the engine
        val info = result.info
        if (info == null) {
            // A timeout returns before this counter changes, so it neither counts nor resets:
            // info-less, timeout, info-less still flips unavailable.
            failures++
            if (failures >= 2) unavailable = true
            return null
        }
        failures = 0
        val whiteMover = state.sideToMove == Color.WHITE
        return LiveEval(
            fen = state.toFen(),
            evalWhite = result.whiteCp(whiteMover) ?: 0,
            mateWhite = info.mateIn?.let { if (whiteMover) it else -it },
            bestMoveUci = result.bestMoveUci ?: info.firstMove,
            bestCpMover = lineCpMover(info),
            secondCpMover = result.secondInfo?.let { lineCpMover(it) },
            // A positive mate score means the side to move has a forced mate.
            bestIsMate = (info.mateIn ?: 0) > 0,
        )
    }

    /** Mover-POV cp of a line; a forced mate counts as ±1500. */
    private fun lineCpMover(info: UciInfo): Int =
        if (info.mateIn != null) {
            if (info.mateIn!! > 0) 1_500 else -1_500
        } else {
            info.scoreCp ?: 0
        }

    /** Game already over: a decided result is worth ±1500 cp, otherwise 0, without an engine call. */
    private fun terminal(state: GameState): LiveEval {
        val cp = when (state.status.winner) {
            // Same ±1500 scale as a forced-mate line in lineCpMover, so decided results and mates
            // compare on one range.
            Color.WHITE -> 1_500
            Color.BLACK -> -1_500
            else -> 0
        }
        return LiveEval(
            fen = state.toFen(),
            evalWhite = cp,
            mateWhite = null,
            bestMoveUci = null,
            bestCpMover = 0,
            secondCpMover = null,
            bestIsMate = false,
        )
    }

    private fun Int.toMover(whiteMoverNow: Boolean): Int = if (whiteMoverNow) this else -this
}
