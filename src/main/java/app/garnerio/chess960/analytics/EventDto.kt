/*
 * Serializable record of one tracked event, with parameters defaulting to empty.
 */
package app.garnerio.chess960.analytics

import kotlinx.serialization.Serializable

@Serializable
data class EventDto(
    val sessionId: String,
    val name: String,
    val ts: Long,
    val params: Map<String, String> = emptyMap(),
)
