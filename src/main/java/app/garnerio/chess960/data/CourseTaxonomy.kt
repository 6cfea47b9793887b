/*
 * Serializable record of a version number, a langs list and CourseTypeText entries keyed by
 * string.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

@Serializable
data class CourseTaxonomy(
    val version: Int = 1,
    val langs: List<String> = emptyList(),
    val types: Map<String, CourseTypeText> = emptyMap()
)
