package app.garnerio.chess960.ui.screens.game

import app.garnerio.chess960.ui.MoveGestures
import app.garnerio.rules.Color
import app.garnerio.rules.GameEndReason
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square
import app.garnerio.rules.clock.ClockEngine
import app.garnerio.rules.clock.ClockState

/**
 * The single owner of a local game's mutable state.
 *
 * Every way the user can act — tap a square, grab a piece, drop it, pick a promotion, resign, agree
 * or claim a draw — is an input method that updates the state and returns which [MoveEffect] the
 * interaction earned. Moves are resolved through [MoveGestures]. A move lands only together with its
 * clock switch (via [ClockEngine.onMove]), and the clock is stopped whenever the game ends.
 */
internal class LocalGameSession(initialGame: GameState, initialClock: ClockState) {

    /** The session's current state; every action replaces it with a fresh snapshot. */
    var state: SessionState = SessionState(game = initialGame, clock = initialClock)
        private set

    /**
     * Tap interaction. Tapping a legal target of the selection attempts the move; otherwise
     * (re)selects the tapped square. Ignored once the game is over or a promotion is pending.
     */
    fun onSquareTap(square: Square, nowMs: Long, autoQueen: Boolean): MoveEffect {
        // With a promotion pending, taps are ignored until choosePromotion or cancelPromotion
        // resolves it.
        if (state.result != null || state.pendingPromotion != null) return MoveEffect.NONE
        val from = state.selected
        // A move is attempted only when a selection exists and the tap hits one of its precomputed
        // targets.
        return if (from != null && square in state.legalTargets) {
            attempt(from, square, nowMs, autoQueen)
        } else {
            select(square)
            MoveEffect.NONE
        }
    }

    /** Drag interaction: grabbing makes the piece the selection. */
    fun onDragStart(square: Square) {
        if (state.result != null || state.pendingPromotion != null) return
        select(square)
    }

    /** Drag interaction: dropping attempts the move from [from] to [to]. */
    fun onDrop(from: Square, to: Square, nowMs: Long, autoQueen: Boolean): MoveEffect {
        if (state.result != null || state.pendingPromotion != null) return MoveEffect.NONE
        return attempt(from, to, nowMs, autoQueen)
    }

    /** The side to move picked [type] for the pending promotion; no matching legal move → [MoveEffect.NONE]. */
    fun choosePromotion(type: PieceType, nowMs: Long): MoveEffect {
        if (state.result != null) return MoveEffect.NONE
        val pending = state.pendingPromotion ?: return MoveEffect.NONE
        val move = state.game.legalMoves
            .firstOrNull { it.from == pending.from && it.to == pending.to && it.promotion == type }
            ?: return MoveEffect.NONE
        // The pending promotion is cleared before applying, and applyMove copies this state, so
        // the picker stays closed. When no legal move matches, the picker stays open.
        state = state.copy(pendingPromotion = null)
        return applyMove(move, nowMs)
    }

    /** Dismisses the promotion picker, dropping the staged move and the selection. */
    fun cancelPromotion() {
        state = state.copy(selected = null, legalTargets = emptySet(), pendingPromotion = null)
    }

    /** Clock tick: when the running side's flag falls, it loses on time, or draws against a bare king. */
    fun tick(nowMs: Long): MoveEffect {
        if (state.result != null) return MoveEffect.NONE
        val running = state.clock.running ?: return MoveEffect.NONE
        if (!state.clock.isFlagged(running, nowMs)) return MoveEffect.NONE
        val opponent = running.opponent
        val result = if (hasBareKing(state.game, opponent)) {
            // The opponent cannot mate with a bare king, so the flag draws rather than wins.
            LocalResult.Draw(DrawReason.TIMEOUT_VS_BARE_KING)
        } else {
            LocalResult.Win(opponent, WinReason.TIMEOUT)
        }
        // The clock is flagged rather than stopped, and any selection is dropped so the finished
        // board shows none.
        state = state.copy(
            clock = ClockEngine.flag(state.clock, running, nowMs),
            selected = null,
            legalTargets = emptySet(),
            result = result,
        )
        return MoveEffect.GAME_END
    }

    /** The resigning side loses; resigning while finished is a no-op. */
    fun resign(side: Color, nowMs: Long): MoveEffect {
        if (state.result != null) return MoveEffect.NONE
        state = state.copy(
            clock = ClockEngine.stop(state.clock, nowMs),
            selected = null,
            legalTargets = emptySet(),
            result = LocalResult.Win(side.opponent, WinReason.RESIGNATION),
        )
        return MoveEffect.GAME_END
    }

    /** Both sides agreed to a draw. */
    fun agreeDraw(nowMs: Long): MoveEffect {
        if (state.result != null) return MoveEffect.NONE
        state = state.copy(
            clock = ClockEngine.stop(state.clock, nowMs),
            result = LocalResult.Draw(DrawReason.AGREEMENT),
        )
        return MoveEffect.GAME_END
    }

    /** Claims a draw when the state allows one. */
    fun claimDraw(nowMs: Long): MoveEffect {
        if (!state.canClaimDraw) return MoveEffect.NONE
        state = state.copy(
            clock = ClockEngine.stop(state.clock, nowMs),
            result = LocalResult.Draw(DrawReason.CLAIMED),
        )
        return MoveEffect.GAME_END
    }

    /** Selects [square] when it holds a piece of the side to move, otherwise clears the selection. */
    private fun select(square: Square) {
        // Empty squares and opponent pieces both clear the selection.
        state = if (state.game.board[square]?.color == state.game.sideToMove) {
            state.copy(
                selected = square,
                legalTargets = MoveGestures.legalTargets(state.game, square),
            )
        } else {
            state.copy(selected = null, legalTargets = emptySet())
        }
    }

    /** Resolves a from-to attempt through the shared gesture layer and applies the outcome. */
    private fun attempt(from: Square, to: Square, nowMs: Long, autoQueen: Boolean): MoveEffect =
        when (val gesture = MoveGestures.resolve(state.game, from, to, autoQueen)) {
            MoveGestures.Gesture.Reselect -> {
                // Not a legal destination: re-selecting one of the mover's own pieces is silent,
                // anything else clears the selection and is reported as illegal.
                val mover = state.game.board[to]?.color == state.game.sideToMove
                select(to)
                if (mover) MoveEffect.NONE else MoveEffect.ILLEGAL
            }
            MoveGestures.Gesture.NeedPromotion -> {
                // The selection is kept while the picker is shown. cancelPromotion clears both.
                state = state.copy(pendingPromotion = PendingPromotion(from, to))
                MoveEffect.NONE
            }
            is MoveGestures.Gesture.Play -> applyMove(gesture.move, nowMs)
        }

    /**
     * Applies a legal [move]: replaces the game, clock and selection snapshots together, then
     * derives the earned effect. Capture details are read off the pre-move board, including en
     * passant against an empty destination square.
     */
    private fun applyMove(move: Move, nowMs: Long): MoveEffect {
        val prev = state.game
        val moverSide = prev.sideToMove
        val castle = prev.isCastlingMove(move)
        // Castling moves never produce capture info, whatever isCapture reports for them.
        val captureSquare = if (!castle && prev.isCapture(move)) {
            // En passant lands on an empty square, so the captured pawn sits on the destination
            // file at the mover's starting rank; for example, e5xd6 removes the pawn on d5.
            if (prev.board[move.to] != null) move.to else Square.of(move.to.file, move.from.rank)
        } else {
            null
        }
        val capturedInfo = captureSquare?.let { square ->
            val piece = requireNotNull(prev.board[square])
            // Both squares must be occupied before the move. A legal capture guarantees this, and
            // any other case throws.
            val captureMover = requireNotNull(prev.board[move.from])
            // The capture's id equals the value written to the session's moveCount below,
            // so the two always match.
            CaptureInfo(
                square = square,
                captured = piece,
                giantSlayer = captureMover.type == PieceType.PAWN &&
                    piece.type == PieceType.QUEEN,
                id = state.moveCount + 1,
            )
        }
        val next = prev.play(move)
        // The clock is switched for the side that just moved before the result is known. If the
        // game ended, that switched clock is then stopped rather than left running.
        val clock = ClockEngine.onMove(state.clock, moverSide, nowMs)
        val result = next.result()

        state = state.copy(
            game = next,
            clock = if (result != null) ClockEngine.stop(clock, nowMs) else clock,
            selected = null,
            legalTargets = emptySet(),
            lastMove = move,
            lastVisuals = prev.moveVisuals(move),
            capture = capturedInfo,
            result = result,
            moveCount = state.moveCount + 1,
        )

        // Order sets priority when one move earns several effects. A capture that gives check
        // reports CHECK, and a capturing promotion reports CAPTURE.
        return when {
            result != null -> MoveEffect.GAME_END
            next.isInCheck -> MoveEffect.CHECK
            capturedInfo != null -> MoveEffect.CAPTURE
            move.promotion != null -> MoveEffect.PROMOTE
            castle -> MoveEffect.CASTLE
            else -> MoveEffect.MOVE
        }
    }

    /** Maps the engine's status to a session [LocalResult]; `null` while play continues. */
    private fun GameState.result(): LocalResult? {
        val s = status
        if (!s.isOver) return null
        return when (s.reason) {
            // A finished status without a reason is treated as play continuing.
            null -> null
            // The winner must be present for checkmate; otherwise this throws.
            GameEndReason.CHECKMATE -> LocalResult.Win(requireNotNull(s.winner), WinReason.CHECKMATE)
            GameEndReason.STALEMATE -> LocalResult.Draw(DrawReason.STALEMATE)
            GameEndReason.FIVEFOLD_REPETITION -> LocalResult.Draw(DrawReason.FIVEFOLD_REPETITION)
            GameEndReason.SEVENTY_FIVE_MOVES -> LocalResult.Draw(DrawReason.SEVENTY_FIVE_MOVES)
            GameEndReason.INSUFFICIENT_MATERIAL -> LocalResult.Draw(DrawReason.INSUFFICIENT_MATERIAL)
        }
    }

    /** True when [color] has nothing but its king left (a flag against such a side draws). */
    private fun hasBareKing(game: GameState, color: Color): Boolean =
        game.board.pieces(color).all { (_, piece) -> piece.type == PieceType.KING }
}
