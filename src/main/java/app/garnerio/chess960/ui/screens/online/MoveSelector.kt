/*
 * Turns board taps, drags and promotion choices into a selection State and, once a move is
 * complete, a legal Move. tap and drop both pass through attempt, which asks MoveGestures.resolve
 * to play the move, wait for a promotion piece or reselect, and choosePromotion finishes a pending
 * promotion. Each call returns a new State, so the caller must pass the last returned State into
 * the next call.
 */
package app.garnerio.chess960.ui.screens.online

import app.garnerio.chess960.ui.MoveGestures
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square

object MoveSelector {

    data class State(
        val selected: Square? = null,
        val targets: Set<Square> = emptySet(),
        val pending: Pending? = null,
    )

    data class Pending(val from: Square, val to: Square)

    fun tap(game: GameState, myColor: Color, state: State, square: Square, autoQueen: Boolean): Pair<State, Move?> {
        /**
         * While a promotion choice is pending, taps are ignored and the state is kept until
         * choosePromotion ends it.
         */
        if (state.pending != null) return state to null
        /**
         * When it is not this player's turn, any selection is cleared.
         */
        if (game.sideToMove != myColor) return State() to null

        val sel = state.selected
        /**
         * Only a tap on a target of the selected piece is tried as a move; any other tap goes to
         * select, so tapping another own piece selects it and tapping elsewhere clears.
         */
        if (sel != null && square in state.targets) {
            return attempt(game, sel, square, autoQueen)
        }
        return select(game, myColor, square) to null
    }

    fun drop(game: GameState, myColor: Color, from: Square, to: Square, autoQueen: Boolean): Pair<State, Move?> {
        if (game.sideToMove != myColor) return State() to null
        return attempt(game, from, to, autoQueen)
    }

    fun choosePromotion(game: GameState, state: State, type: PieceType): Pair<State, Move?> {
        val pending = state.pending ?: return state to null
        val move = game.legalMoves.firstOrNull {
            it.from == pending.from && it.to == pending.to && it.promotion == type
        } ?: return State() to null
        return State() to move
    }

    fun select(game: GameState, myColor: Color, square: Square): State {
        val piece = game.board[square]
        if (piece == null || piece.color != myColor || game.sideToMove != myColor) return State()
        return State(selected = square, targets = MoveGestures.legalTargets(game, square))
    }

    private fun attempt(game: GameState, from: Square, to: Square, autoQueen: Boolean): Pair<State, Move?> =
        when (val gesture = MoveGestures.resolve(game, from, to, autoQueen)) {
            // attempt runs only after the turn check, so sideToMove here equals the player's own
            // color.
            MoveGestures.Gesture.Reselect -> select(game, game.sideToMove, to) to null
            is MoveGestures.Gesture.Play -> State() to gesture.move
            MoveGestures.Gesture.NeedPromotion -> State(pending = Pending(from, to)) to null
        }
}
