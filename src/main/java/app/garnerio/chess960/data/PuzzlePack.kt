package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Decoding fails without name or puzzles; license may be omitted.
 */
@Serializable
data class PuzzlePack(
    val name: String,
    /** Attribution for the puzzle source. Optional; defaults to empty. */
    val license: String = "",
    val puzzles: List<Puzzle>,
)
