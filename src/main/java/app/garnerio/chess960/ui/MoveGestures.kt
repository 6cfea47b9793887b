package app.garnerio.chess960.ui

import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square

/**
 * Pure decisions behind the board gestures. Every piece of state the gesture
 * handlers read comes in as an argument and every outcome comes back as a
 * value.
 */
internal object MoveGestures {

    /** Targets the piece standing on [square] may move to, legal moves only. */
    fun legalTargets(game: GameState, square: Square): Set<Square> =
        game.legalMoves.filter { it.from == square }.mapTo(mutableSetOf()) { it.to }

    /**
     * Resolve a from→to gesture against the rules. When the chosen piece has
     * several legal moves to [to] (promotion), [autoQueen] plays the queen
     * straight away; otherwise the caller must ask which promotion.
     */
    fun resolve(game: GameState, from: Square, to: Square, autoQueen: Boolean): Gesture {
        // Several candidates can only mean one from→to pair with different promotion pieces. The
        // list is empty when the squares match no legal move.
        val candidates = game.legalMoves.filter { it.from == from && it.to == to }
        return when {
            candidates.isEmpty() -> Gesture.Reselect
            candidates.size == 1 -> Gesture.Play(candidates.single())
            // This branch relies on a queen promotion being among the candidates; first throws
            // NoSuchElementException if none is.
            autoQueen -> Gesture.Play(candidates.first { it.promotion == PieceType.QUEEN })
            else -> Gesture.NeedPromotion
        }
    }

    sealed interface Gesture {
        /** No legal move that way; treat [to] as the new selection. */
        data object Reselect : Gesture

        /** Several promotion moves fit; the caller must ask which piece. */
        data object NeedPromotion : Gesture

        data class Play(val move: Move) : Gesture
    }
}
