/*
 * Serializable metadata for one pack; the rating bounds use snake_case keys when encoded.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only file is required; the other fields fall back to their defaults when absent.
 */
@Serializable
data class PackMeta(
    val file: String,
    val count: Int = 0,
    @SerialName("rating_min") val ratingMin: Int = 0,
    @SerialName("rating_max") val ratingMax: Int = 0,
    val sha256: String = "",
)
