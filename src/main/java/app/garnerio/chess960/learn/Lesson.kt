/*
 * Serializable lesson record holding an id, title, a defaulted character and its ordered steps.
 */
package app.garnerio.chess960.learn

import kotlinx.serialization.Serializable

@Serializable
data class Lesson(
    val id: String,
    val title: String,
    val character: String = "pesha",
    val steps: List<LessonStep>,
)
