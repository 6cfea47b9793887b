package app.garnerio.protocol

import kotlinx.serialization.Serializable

/** One completed course day. */
@Serializable
data class CourseDayDto(
    val day: Int,
    val completedAt: Long,
)
