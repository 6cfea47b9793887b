/*
 * Derives a puzzle's goal from the kind entry of its explanation verdict; a missing verdict or an
 * unlisted kind becomes BEST_MOVE.
 */
package app.garnerio.chess960.flow

import app.garnerio.chess960.data.Puzzle

data class FlowGoal(
    val kind: GoalKind,
    /** Число ходов до мата из вердикта (`n`), если оно есть. */
    val mateIn: Int? = null,
) {
    companion object {
        fun of(puzzle: Puzzle): FlowGoal {
            val v = puzzle.explain?.verdict
            // Only a mate verdict carries a count, taken from its n entry; a non-numeric n leaves
            // mateIn null.
            return when (v?.get("kind")) {
                "win-piece" -> FlowGoal(GoalKind.WIN_PIECE)
                "win-material" -> FlowGoal(GoalKind.WIN_MATERIAL)
                "advantage" -> FlowGoal(GoalKind.ADVANTAGE)
                "mate" -> FlowGoal(GoalKind.MATE, v?.get("n")?.toIntOrNull())
                else -> FlowGoal(GoalKind.BEST_MOVE)
            }
        }
    }
}
