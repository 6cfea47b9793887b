/*
 * Serializable payload for uploading one finished bot game; endReason and the three hint counters
 * may be omitted, defaulting to null and zero.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class MentorGameUploadRequest(
    val spNumber: Int,
    val movesUci: String,
    val playerColor: String,
    val result: String,
    val endReason: String? = null,
    val botLevel: Int,
    val hintsNovice: Int = 0,
    val hintsSpec: Int = 0,
    val hintsPro: Int = 0,
)
