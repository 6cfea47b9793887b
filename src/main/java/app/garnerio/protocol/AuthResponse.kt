/*
 * Holds an authentication result as a kotlinx-serializable data class, including whether the user
 * is a guest.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val token: String,
    val userId: String,
    val nick: String,
    val isGuest: Boolean,
)
