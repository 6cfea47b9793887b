/*
 * Serializable wrapper holding a list of Character entries.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Unlike ChapterOverlay, characters has no default, so decoding requires that key.
 */
@Serializable
data class CharacterConfig(
    val characters: List<Character>
)
