package app.garnerio.protocol

import kotlinx.serialization.Serializable

/** A player's course progress as a list of completed days. */
@Serializable
data class CourseProgressDto(
    val days: List<CourseDayDto> = emptyList(),
)
