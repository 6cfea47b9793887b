/*
 * Serializable payload pairing a visibility string with an anonymized flag that defaults to false.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GameVisibilityRequest(
    val visibility: String,
    val anonymized: Boolean = false,
)
