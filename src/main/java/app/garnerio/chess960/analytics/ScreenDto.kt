/*
 * Serializable record of one screen visit: its session, entry timestamp and duration.
 */
package app.garnerio.chess960.analytics

import kotlinx.serialization.Serializable

@Serializable
data class ScreenDto(
    val sessionId: String,
    val screen: String,
    val enteredTs: Long,
    val durationMs: Long
)
