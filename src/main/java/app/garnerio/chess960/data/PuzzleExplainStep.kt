package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** One ply of [PuzzleExplain.line]: the SAN plus whether the hero (not the opponent) moved. */
@Serializable
data class PuzzleExplainStep(
    val san: String,
    val hero: Boolean,
)
