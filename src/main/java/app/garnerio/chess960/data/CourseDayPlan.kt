/*
 * Holds one course day for kotlinx.serialization; only day has no default, and target_rating and
 * lesson_key are the JSON names of two fields.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CourseDayPlan(
    val day: Int,
    @SerialName("target_rating") val targetRating: Int = 0,
    val milestone: Boolean = false,
    val theme: String = "",
    @SerialName("lesson_key") val lessonKey: String = "",
    val slots: CourseSlots = CourseSlots(),
    val packs: List<String> = emptyList(),
)
