/*
 * Serializable record sharing its first three fields with GameInfoResponse, plus a yourColor
 * string.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GameResponse(
    val gameId: String,
    val spNumber: Int,
    val timeControl: String,
    val yourColor: String,
)
