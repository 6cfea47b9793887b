/*
 * Serializable group string plus name, desc and lesson string maps; absent fields decode to empty
 * defaults.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

@Serializable
data class CourseTypeText(
    val group: String = "",
    val name: Map<String, String> = emptyMap(),
    val desc: Map<String, String> = emptyMap(),
    val lesson: Map<String, String> = emptyMap()
)
