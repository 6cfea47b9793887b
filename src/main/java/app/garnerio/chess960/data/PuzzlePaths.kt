package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** Versioned bundle of puzzle paths. */
@Serializable
data class PuzzlePaths(
    val version: Int = 1,
    val paths: List<PuzzlePath> = emptyList(),
)
