/*
 * Serializable lesson data keyed by id, with an optional title and steps.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Thanks to the defaults, decoding works even when the input has no title or steps.
 */
@Serializable
internal data class LessonOverlay(
    val id: String,
    val title: String? = null,
    val steps: List<StepOverlay> = emptyList()
)
