/*
 * Serializable friend record; when requestId is missing from input, it decodes as null.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FriendEntry(
    val userId: String,
    val nick: String,
    val online: Boolean,
    val status: String,
    val requestId: String? = null,
)
