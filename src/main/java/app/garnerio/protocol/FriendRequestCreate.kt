/*
 * Serializable payload with one required nick string; decoding fails if nick is absent.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestCreate(val nick: String)
