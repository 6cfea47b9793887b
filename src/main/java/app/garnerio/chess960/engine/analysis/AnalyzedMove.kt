package app.garnerio.chess960.engine.analysis

import app.garnerio.rules.Color
import app.garnerio.rules.Move

/** One analyzed move with its evaluation, classification and comment data. */
data class AnalyzedMove(
    val ply: Int,
    val mover: Color,
    val move: Move,
    val san: String,
    val evalBeforeCp: Int,        // eval of the position before the move
    val evalAfterCp: Int,         // eval after the move
    val mateInAfter: Int?,
    val lossCp: Int,
    val classification: MoveClass,
    val bestMoveUci: String?,
    val bestMoveSan: String?,
    val pv: List<String>,
    val meta: MoveMeta,
    val comment: CommentSpec,
)
