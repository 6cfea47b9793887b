/*
 * Describes one game as a serializable record: players, time control, moves, outcome and
 * visibility.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

/**
 * Decoding accepts input without visibility or anonymized, filling in "public" and false.
 */
@Serializable
data class GameSummary(
    val gameId: String,
    val spNumber: Int,
    val timeControl: String,
    val whiteNick: String?,
    val blackNick: String?,
    val movesUci: String,
    val result: String?,
    val endReason: String?,
    val rated: Boolean,
    val yourColor: String?,
    val finishedAt: String?,
    val visibility: String = "public",
    val anonymized: Boolean = false,
)
