/*
 * Serializable arena summary; a payload that lacks joined decodes with joined set to false.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ArenaInfo(
    val arenaId: String,
    val name: String,
    val timeControl: String,
    val startsAtMs: Long,
    val durationMinutes: Int,
    val status: String,
    val players: Int,
    val joined: Boolean = false,
)
