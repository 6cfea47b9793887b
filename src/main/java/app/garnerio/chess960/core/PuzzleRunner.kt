package app.garnerio.chess960.core

import app.garnerio.chess960.data.Puzzle
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.Square

/**
 * Walks a [Puzzle]'s stored solution one ply at a time: the player's moves are checked against
 * the expected UCI, and the stored replies are played back on request.
 */
class PuzzleRunner(private val puzzle: Puzzle) {
    var board: GameState = GameState.fromFen(puzzle.fen)
        private set

    /** Index of the next expected solution move. */
    var index: Int = 0
        private set

    /**
     * Read once from the starting board, so it stays the solver's colour after moves change the
     * side to move.
     */
    val heroSide: Color = board.sideToMove

    val plies: Int get() = puzzle.solution.size

    val expectedUci: String? get() = puzzle.solution.getOrNull(index)

    val finished: Boolean get() = index >= puzzle.solution.size

    fun attempt(from: Square, to: Square): PuzzleStep {
        // Once the solution is used up, every move counts as Illegal.
        val expected = puzzle.solution.getOrNull(index) ?: return PuzzleStep.Illegal
        // Disambiguate by the expected UCI (which carries the promotion piece).
        val candidates = board.legalMoves.filter { it.from == from && it.to == to }
        if (candidates.isEmpty()) return PuzzleStep.Illegal
        // If no candidate matches, the first one is used, so a different promotion piece comes
        // back as Wrong rather than Illegal.
        val move = candidates.firstOrNull { it.toUci() == expected } ?: candidates.first()
        if (move.toUci() != expected) return PuzzleStep.Wrong(move)

        board = board.play(move)
        index += 1
        // The next entry is the opponent's reply. It is not played here, and index stays on it
        // until playReply.
        val replyUci = puzzle.solution.getOrNull(index)
        return if (replyUci == null) {
            PuzzleStep.Solved(move, board)
        } else {
            PuzzleStep.Correct(move, board, Move.fromUci(replyUci))
        }
    }

    /** Apply the stored reply for the current expected ply; returns the new board. */
    fun playReply(): GameState {
        // When the solution is exhausted, this returns the board unchanged.
        val uci = puzzle.solution.getOrNull(index) ?: return board
        board = board.play(Move.fromUci(uci))
        index += 1
        return board
    }

    /** Reset to the puzzle's start position. */
    fun reset(): GameState {
        board = GameState.fromFen(puzzle.fen)
        index = 0
        return board
    }
}
