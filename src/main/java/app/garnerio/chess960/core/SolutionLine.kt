package app.garnerio.chess960.core

import app.garnerio.chess960.data.Puzzle
import app.garnerio.rules.GameState
import app.garnerio.rules.HistoryPly
import app.garnerio.rules.Move
import app.garnerio.rules.MoveHistory
import app.garnerio.rules.San
import app.garnerio.rules.Square

/**
 * The model behind the solution player: the puzzle's position with every solution move played on
 * as real history, so the normal play-through drives it frame-for-frame.
 */
class SolutionLine private constructor(
    /** The puzzle's to-move position; frame 0 and the undo root. */
    val start: GameState,
    /** Every recorded ply, in order. Indexed so that frame N shows the board after the first N. */
    val plies: List<HistoryPly>,
    /** How many plies the puzzle actually requires; the rest comes from the extra moves. */
    val requiredPlies: Int,
) {
    /** Highest frame; frames lead with the initial position at 0. */
    val lastFrame: Int get() = plies.size

    /** Board shown at [frame]; frames past the end show the final position. */
    fun stateAt(frame: Int): GameState {
        if (frame <= 0) return start
        // Frames past the end clamp to the last ply. With 3 plies, frame 7 reads plies[2].
        return plies[frame.coerceAtMost(lastFrame) - 1].state
    }

    /**
     * Frame 0 and negative frames give null, because frame N shows the ply at index N - 1.
     */
    fun plyAt(frame: Int): HistoryPly? = plies.getOrNull(frame - 1)

    fun moveAt(frame: Int): Move? = plyAt(frame)?.move

    /** Move highlights for the ply that leads to [frame], drawn on the board before it. */
    fun visualsAt(frame: Int): List<Pair<Square, Square>> {
        val move = moveAt(frame) ?: return emptyList()
        // Highlights come from the board before the move, frame - 1, where the moving piece still
        // stands on its from-square.
        return stateAt(frame - 1).moveVisuals(move)
    }

    /** Even ply indices belong to the solver, the side to move at the start. */
    fun heroPly(index: Int): Boolean = index % 2 == 0

    /**
     * Frame 1 shows ply 0, the solver's first move.
     */
    fun heroFrame(frame: Int): Boolean = frame >= 1 && heroPly(frame - 1)

    /**
     * Frames from the extra moves fall after requiredPlies and return false.
     */
    fun requiredFrame(frame: Int): Boolean = frame in 1..requiredPlies

    companion object {
        /**
         * Parse a puzzle's stored flat line into a [SolutionLine]. The legality checks walk the
         * moves from the start position so the plies replay exactly as authored; trim at the first
         * illegal one rather than refusing the whole line. Null when the solution is empty, the
         * FEN doesn't parse, or no ply could be played.
         */
        fun of(fen: String, solution: List<String>, extraSan: List<String> = emptyList()): SolutionLine? {
            if (solution.isEmpty()) return null
            val start = runCatching { GameState.fromFen(fen) }.getOrNull() ?: return null
            var state = start
            var required = 0

            for (uci in solution) {
                // Stops at the first unmatched UCI. The line is trimmed there, and required counts
                // only the plies actually played.
                val move = state.legalMoves.firstOrNull { it.toUci() == uci } ?: break
                state = state.play(move)
                required++
            }

            // Only once the whole solution is played, continue with the extra SAN moves
            // until one of them isn't legal.
            if (required == solution.size) {
                // Extras are skipped unless the whole solution was played, so a trimmed solution
                // never runs into them.
                for (san in extraSan) {
                    val move = moveBySan(state, san) ?: break
                    state = state.play(move)
                }
            }

            // Read the recorded plies back from the replayed state's history.
            val plies = MoveHistory.plies(state)
            if (plies.isEmpty()) return null
            return SolutionLine(start = start, plies = plies, requiredPlies = required)
        }

        /** Build a line from a puzzle, continuing with its explanation line when present. */
        fun of(puzzle: Puzzle): SolutionLine? = of(
            puzzle.fen,
            puzzle.solution,
            extraSan = puzzle.explain?.line?.drop(puzzle.solution.size)?.map { it.san } ?: emptyList(),
        )

        /**
         * Matches only when the generated SAN equals the string exactly. The first such legal move
         * wins.
         */
        private fun moveBySan(state: GameState, san: String): Move? =
            state.legalMoves.firstOrNull { San.of(state, it) == san }
    }
}
