/*
 * Holds one game's details for kotlinx serialization; all the moves travel together in the single
 * movesUci string.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GameInfoResponse(
    val gameId: String,
    val spNumber: Int,
    val timeControl: String,
    val movesUci: String,
    val result: String?,
    val endReason: String?,
    val rated: Boolean,
)
