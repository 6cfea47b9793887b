package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** Identifier for a puzzle's name. */
@Serializable
data class PuzzleName(
    val key: String,
    val params: Map<String, String> = emptyMap(),
    /** Optional disambiguator for names that would otherwise be identical. */
    val disamb: String? = null,
)
