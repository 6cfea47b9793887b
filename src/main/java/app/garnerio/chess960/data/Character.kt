package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Decoded with kotlinx.serialization: every field without a default must be present in the input
 * or decoding fails, while fields with defaults may be left out.
 */
@Serializable
data class Character(
    val id: String,
    val name: String,
    val nameEn: String,
    val emoji: String,
    val rating: Int,
    val skillLevel: Int,
    val movetimeMs: Long,
    val blunderChance: Double,
    val style: String,
    // Defaults to 0 when the field is absent.
    val level: Int = 0,
    // Value for the engine's `UCI_Elo` option; null when not set.
    val uciElo: Int? = null,
    // When true, `rating` is a lower bound rather than an exact value.
    val ratingIsFloor: Boolean = false,
    // Lines the character says on the matching game events.
    val greeting: List<String> = emptyList(),
    val onPlayerCapture: List<String> = emptyList(),
    val onBotCapture: List<String> = emptyList(),
    val onCheck: List<String> = emptyList(),
    val onPlayerBlunder: List<String> = emptyList(),
    val onWin: List<String> = emptyList(),
    val onLose: List<String> = emptyList(),
    val onDraw: List<String> = emptyList(),
)
