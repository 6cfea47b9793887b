/*
 * Server-to-client matchmaking messages as a sealed serializable hierarchy, with each subtype
 * identified by its SerialName tag.
 */
package app.garnerio.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Matchmaking — Server → Client.
 */
@Serializable
sealed interface MmServerMsg {

    /**
     * Reports that the player was placed in a named pool, along with a rating.
     */
    @Serializable
    @SerialName("queued")
    data class Queued(val pool: String, val rating: Int) : MmServerMsg

    /** Spiel angelegt. */
    @Serializable
    @SerialName("matched")
    data class Matched(
        val gameId: String,
        val color: String,
        val opponentNick: String,
    ) : MmServerMsg

    /**
     * The code is a free-form string rather than an enum, so any value may arrive.
     */
    @Serializable
    @SerialName("error")
    data class Error(val code: String, val message: String) : MmServerMsg
}
