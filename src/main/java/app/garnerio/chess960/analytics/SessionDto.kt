/*
 * Serializable summary of one session: start and end timestamps, duration, and an optional exit
 * screen.
 */
package app.garnerio.chess960.analytics

import kotlinx.serialization.Serializable

@Serializable
data class SessionDto(
    val sessionId: String,
    val startTs: Long,
    val endTs: Long,
    val durationMs: Long,
    val exitScreen: String?
)
