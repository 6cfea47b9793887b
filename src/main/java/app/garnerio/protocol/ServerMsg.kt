/*
 * Defines every message the server can send as a sealed kotlinx.serialization hierarchy, so each
 * variant is encoded and decoded under its @SerialName as the type discriminator. A receiver
 * decodes into ServerMsg and branches on the concrete type. State carries the whole game at once,
 * while the other variants report single events or updated values.
 */
package app.garnerio.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Sunucu → istemci mesajları. */
@Serializable
sealed interface ServerMsg {

    /**
     * Only rated has a default value, so a state payload without that field still decodes and is
     * read as unrated.
     */
    @Serializable
    @SerialName("state")
    data class State(
        val gameId: String,
        val spNumber: Int,
        val startFen: String,
        val movesUci: List<String>,
        val fen: String,
        val yourColor: String?,
        val whiteNick: String?,
        val blackNick: String?,
        val whiteMs: Long,
        val blackMs: Long,
        val running: String?,
        val status: String,
        val drawOfferBy: String?,
        val opponentConnected: Boolean,
        val rated: Boolean = false
    ) : ServerMsg

    /**
     * Both clocks come with each applied move, so the move and the clock readings arrive together.
     */
    @Serializable
    @SerialName("move_applied")
    data class MoveApplied(
        val uci: String,
        val ply: Int,
        val whiteMs: Long,
        val blackMs: Long
    ) : ServerMsg

    @Serializable
    @SerialName("clock_sync")
    data class ClockSync(
        val t0: Long?,
        val serverMs: Long,
        val whiteMs: Long,
        val blackMs: Long
    ) : ServerMsg

    /**
     * The rating fields default to null, so a game_over payload without them still decodes.
     */
    @Serializable
    @SerialName("game_over")
    data class GameOver(
        val result: String,
        val reason: String,
        val whiteMs: Long,
        val blackMs: Long,
        val whiteDelta: Int? = null,
        val blackDelta: Int? = null,
        val whiteNewRating: Int? = null,
        val blackNewRating: Int? = null
    ) : ServerMsg

    /**
     * Data objects carry no fields, so the discriminator alone makes up these messages.
     */
    @Serializable
    @SerialName("draw_offer_received")
    data object DrawOfferReceived : ServerMsg

    @Serializable
    @SerialName("draw_declined")
    data object DrawDeclined : ServerMsg

    @Serializable
    @SerialName("rematch_offered")
    data object RematchOffered : ServerMsg

    @Serializable
    @SerialName("rematch_created")
    data class RematchCreated(val gameId: String) : ServerMsg

    @Serializable
    @SerialName("opponent_status")
    data class OpponentStatus(val connected: Boolean, val graceMs: Long?) : ServerMsg

    @Serializable
    @SerialName("phrase_received")
    data class PhraseReceived(val from: String, val id: Int) : ServerMsg

    @Serializable
    @SerialName("error")
    data class Error(val code: String, val message: String) : ServerMsg
}
