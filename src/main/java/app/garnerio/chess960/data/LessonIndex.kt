package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** `assets/lessons/index.json`: the chapter files, in order. */
@Serializable
data class LessonIndex(
    val chapters: List<String>,
)
