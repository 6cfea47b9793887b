package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes.
 */
@Serializable
internal data class ChapterOverlay(
    val mt: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val lessons: List<LessonOverlay> = emptyList()
)
