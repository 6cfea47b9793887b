package app.garnerio.chess960.engine.live

/**
 * Engine evaluation of one position. [evalWhite] and [mateWhite] are from
 * White's perspective; [bestCpMover] and [secondCpMover] are from the side
 * to move.
 */
data class LiveEval(
    val fen: String,
    val evalWhite: Int,
    val mateWhite: Int?,
    val bestMoveUci: String?,
    /** Engine's best score for the side to move in [fen], mover POV. */
    val bestCpMover: Int,
    /** Score of the second-best line, mover POV; null when absent. */
    val secondCpMover: Int?,
    val bestIsMate: Boolean,
)
