package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Explanation payload for a puzzle: the move [line], the [why] texts, and optional
 * [verdict]/[refute] text maps.
 */
@Serializable
data class PuzzleExplain(
    val v: Int = 1,
    val heroWhite: Boolean = true,
    val fm: Int = 1,
    val line: List<PuzzleExplainStep> = emptyList(),
    val why: List<Map<String, String>> = emptyList(),
    val verdict: Map<String, String>? = null,
    val refute: Map<String, String>? = null,
)
