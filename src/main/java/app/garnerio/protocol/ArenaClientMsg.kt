/*
 * Closed set of arena client messages, serialized polymorphically through their sealed interface.
 */
package app.garnerio.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface ArenaClientMsg {
    /**
     * SerialName sets each object's discriminator value.
     */
    @Serializable @SerialName("ping") data object Ping : ArenaClientMsg
    @Serializable @SerialName("berserk") data object Berserk : ArenaClientMsg
}
