package app.garnerio.protocol

import kotlinx.serialization.Serializable

/**
 * Request body for reporting a player.
 *
 * [gameId] optionally names a specific game; [comment] is optional free text.
 */
@Serializable
data class CreateReportRequest(
    val targetNick: String,
    val gameId: String? = null,
    val reason: String,
    val comment: String? = null,
)
