/*
 * Holds one move's review record as a serializable value: move strings, before and after
 * evaluations, a loss figure, a best-move suggestion and a nested meta object.
 */
package app.garnerio.chess960.data.analysis

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; every other field is required, so input
 * missing one fails to decode.
 */
@Serializable
data class MoveReviewDto(
    val ply: Int,
    val san: String,
    val mover: String,
    val uci: String,
    val evalBeforeCp: Int,
    val evalAfterCp: Int,
    val mateInAfter: Int? = null,
    val lossCp: Int,
    val cls: String,
    val bestUci: String? = null,
    val bestSan: String? = null,
    val pv: List<String> = emptyList(),
    val comment: Map<String, String>,
    val meta: MoveMetaDto,
)
