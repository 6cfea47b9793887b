/*
 * Serializable error payload that pairs a code string with a message.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(
    val code: String,
    val message: String,
)
