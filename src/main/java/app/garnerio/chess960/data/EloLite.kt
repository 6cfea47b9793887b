/*
 * Turns a rating gap into an expected solve chance, then moves player and puzzle ratings in
 * opposite directions by how surprising the result was, the player twice as far.
 */
package app.garnerio.chess960.data

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Lightweight Elo-like rating update for a player and a puzzle.
 */
object EloLite {
    private const val K_PLAYER = 32.0
    private const val K_PUZZLE = 16.0

    fun expected(player: Int, puzzle: Int): Double {
        // Equal ratings give 0.5; a puzzle rated 400 above the player gives 1/11, about 0.09.
        return 1.0 / (1.0 + 10.0.pow((puzzle - player) / 400.0))
    }

    fun update(player: Int, puzzle: Int, solved: Boolean): Pair<Int, Int> {
        val score = if (solved) 1.0 else 0.0
        val exp = expected(player, puzzle)
        val newPlayer = (player + K_PLAYER * (score - exp)).roundToInt()
        val newPuzzle = (puzzle - K_PUZZLE * (score - exp)).roundToInt()
        return newPlayer to newPuzzle
    }
}
