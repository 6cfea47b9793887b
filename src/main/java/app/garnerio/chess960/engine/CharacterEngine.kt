package app.garnerio.chess960.engine

import app.garnerio.chess960.data.Character
import app.garnerio.rules.GameState
import app.garnerio.rules.Move

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.random.Random

import kotlinx.coroutines.flow.first

/**
 * Picks a move for an AI opponent driven by a [Character] — the engine
 * gets Skill Level / UCI_Elo for its playing strength, and the character's
 * personality decides how often (and how) it blunders instead of playing
 * its best move.
 */
@Singleton
class CharacterEngine @Inject constructor(
    private val engine: EngineService,
) {
    /** Returns a move for [character] to play in [state]. */
    suspend fun moveFor(
        state: GameState,
        character: Character,
        random: Random = Random.Default,
    ): Move {
        // Blunder check first, no engine round-trip needed for it.
        pickBlunder(state, character.style, character.blunderChance, random)?.let { return it }

        // Otherwise: an engine move. While the engine is paused and gave no
        // move, wait for it to resume and ask again.
        var result = requestMove(state, character)
        // The retry runs only while the engine is paused. A null move from a running engine goes
        // to the random legal move instead.
        while (result.bestMoveUci == null && engine.paused.value) {
            // This suspends until paused turns false, and returns at once if it already has.
            engine.paused.first { !it }
            result = requestMove(state, character)
        }
        val uci = result.bestMoveUci
        // A malformed UCI string becomes null instead of throwing, so it takes the fallback path.
        val engineMove = uci?.let { runCatching { Move.fromUci(it) }.getOrNull() }
        // Validate the engine's move before handing it back; fall back to a
        // random legal move.
        return if (engineMove != null && state.legalMoves.contains(engineMove)) engineMove
        else state.legalMoves.random(random)
    }

    private suspend fun requestMove(state: GameState, character: Character): EngineResult =
        engine.bestMove(
            state.toFen(),
            character.movetimeMs,
            skillLevel = character.skillLevel,
            elo = character.uciElo,
        )

    companion object {
        /**
         * Returns a deliberately-weak move if the [chance] dice roll hits,
         * or null to let the caller fall through to a normal engine move.
         * An "aggressive" style prefers captures when there are any.
         */
        fun pickBlunder(
            state: GameState,
            style: String,
            chance: Double,
            random: Random,
        ): Move? {
            // nextDouble is in [0, 1), so a chance of 1 or more always blunders and 0 or less
            // never does. A chance of 0.1 blunders about one move in ten.
            if (chance <= 0.0 || random.nextDouble() >= chance) return null
            val legal = state.legalMoves
            // With no legal moves, no blunder is picked and the engine is asked.
            if (legal.isEmpty()) return null
            // The aggressive style picks only among captures when any exist. Other styles pick
            // uniformly.
            return when (style) {
                "aggressive" -> legal.filter { state.isCapture(it) }.ifEmpty { legal }.random(random)
                else -> legal.random(random)
            }
        }
    }
}
