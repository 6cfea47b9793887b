package app.garnerio.chess960.core

import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/** Result of the player making a move inside a puzzle. */
sealed interface PuzzleStep {
    /** Legal but not the intended move. */
    data class Wrong(val move: Move) : PuzzleStep

    /** Correct for now but more to do; opponent needs to reply [reply]. */
    data class Correct(val move: Move, val board: GameState, val reply: Move) : PuzzleStep

    /** Correct; the puzzle is complete. */
    data class Solved(val move: Move, val board: GameState) : PuzzleStep

    /** Not even a legal move. */
    data object Illegal : PuzzleStep
}
