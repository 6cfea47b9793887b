/*
 * Serializable payload carrying a single required ID token string.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GoogleAuthRequest(
    val idToken: String,
)
