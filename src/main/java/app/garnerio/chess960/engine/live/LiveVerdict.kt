package app.garnerio.chess960.engine.live

import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.rules.Color

/**
 * Verdict for one ply; evalAfterWhiteCp is White-POV, unlike LiveEval's mover-POV best and second
 * scores.
 */
data class LiveVerdict(
    val ply: Int,
    val mover: Color,
    val moveClass: MoveClass,
    val lossCp: Int,
    /** White-POV eval of the position after the move. */
    val evalAfterWhiteCp: Int,
    val mateAfterWhite: Int?,
    /** Parameters for the move comment text. */
    val commentParams: Map<String, String>,
)
