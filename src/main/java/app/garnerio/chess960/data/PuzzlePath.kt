package app.garnerio.chess960.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and variant must be present when decoding; any other missing key takes its default, such
 * as an empty string, list or map, or zero.
 */
@Serializable
data class PuzzlePath(
    val id: String,
    val variant: String,
    val primary: Boolean = false,
    val icon: String = "",
    @SerialName("reward_badge") val rewardBadge: String = "",
    @SerialName("entry_rating") val entryRating: Int = 0,
    val milestones: List<Int> = emptyList(),
    val mt: List<String> = emptyList(),
    val i18n: Map<String, PathText> = emptyMap(),
    val puzzles: List<String> = emptyList(),
) {
    /** Text for [lang], falling back to English, then to the path id with an empty second field. */
    fun text(lang: String): PathText = i18n[lang] ?: i18n["en"] ?: PathText(id, "")
}
