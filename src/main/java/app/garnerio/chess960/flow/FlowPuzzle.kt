package app.garnerio.chess960.flow

import app.garnerio.chess960.data.Puzzle

/** Puzzle elegido, con su grupo y si es de confort. */
data class FlowPuzzle(
    val puzzle: Puzzle,
    val group: String,
    val comfort: Boolean,
    val poolThin: Boolean = false,
)
