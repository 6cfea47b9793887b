/*
 * Holds one decoded puzzle record, where fields with defaults may be absent in the input, and
 * decides whether it counts as Chess960-specific from its variant and themes.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Puzzle(
    val id: String,
    val fen: String,
    val solution: List<String>,
    val themes: List<String>,
    val rating: Int,
    val name: PuzzleName? = null,
    val variant: String? = null,
    @SerialName("sp_number") val spNumber: Int? = null,
    val explain: PuzzleExplain? = null,
    val types: List<String> = emptyList(),
) {
    /** True when the puzzle is a Chess960 puzzle with at least one Chess960-specific theme. */
    val isChess960Specific: Boolean
        get() = variant == "chess960" && themes.any { it in SPECIFIC_THEMES }

    companion object {
        /**
         * Matching is exact and case-sensitive, so a chess960 puzzle whose themes all fall outside
         * this set, or that has no themes, is not Chess960-specific.
         */
        val SPECIFIC_THEMES = setOf(
            "castling-960",
            "uncastled-king",
            "long-range-start",
            "early-trap",
            "setup-fork",
        )
    }
}
