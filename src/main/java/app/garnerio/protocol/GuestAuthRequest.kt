/*
 * Serializable payload with an optional nick that decodes to null when omitted.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GuestAuthRequest(
    val nick: String? = null,
)
