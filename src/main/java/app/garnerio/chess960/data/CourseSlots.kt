package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** Problemy kolejnego dnia posegregowane na zestawy. */
@Serializable
data class CourseSlots(
    val warmup: List<String> = emptyList(),
    val core: List<String> = emptyList(),
    val challenge: List<String> = emptyList(),
    val review: List<String> = emptyList(),
) {
    /** Wszystkie problemy dnia w kolejności rozegrania (warmup→core→challenge→review). */
    val ordered: List<String>
        get() = warmup + core + challenge + review
}
