/*
 * Models each message as a sealed set of serializable types, which the polymorphic serializer
 * tells apart by each subtype's @SerialName. Renaming a Kotlin class leaves the encoded form
 * unchanged, but changing a SerialName breaks compatibility with existing peers.
 */
package app.garnerio.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface ClientMsg {
    @Serializable @SerialName("clock_sync_req")
    data class ClockSyncReq(val t0: Long) : ClientMsg

    @Serializable @SerialName("move")
    data class MoveMsg(val uci: String) : ClientMsg

    /**
     * Data objects have no fields, so once encoded they are identified only by their serial name.
     */
    @Serializable @SerialName("resign")
    data object Resign : ClientMsg

    @Serializable @SerialName("draw_offer")
    data object DrawOffer : ClientMsg

    @Serializable @SerialName("draw_accept")
    data object DrawAccept : ClientMsg

    @Serializable @SerialName("draw_decline")
    data object DrawDecline : ClientMsg

    @Serializable @SerialName("rematch_offer")
    data object RematchOffer : ClientMsg

    @Serializable @SerialName("rematch_accept")
    data object RematchAccept : ClientMsg

    @Serializable @SerialName("phrase")
    data class Phrase(val id: Int) : ClientMsg
}
