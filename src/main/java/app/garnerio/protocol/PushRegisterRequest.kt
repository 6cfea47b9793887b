/*
 * Wraps a single token string in a kotlinx-serializable data class.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class PushRegisterRequest(val token: String)
