/*
 * Serializable chapter record grouping its lessons under an id, title and optional subtitle.
 */
package app.garnerio.chess960.learn

import kotlinx.serialization.Serializable

@Serializable
data class Chapter(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val lessons: List<Lesson>,
)
