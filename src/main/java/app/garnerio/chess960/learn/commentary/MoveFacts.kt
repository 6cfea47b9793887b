package app.garnerio.chess960.learn.commentary

/**
 * Facts about the move just played, fed to [GameCommentary]. Deliberately
 * dumb data: pulling the facts out is the board's job, classifying them is
 * commentary's, so the classifier is testable without any board alive.
 */
data class MoveFacts(
    val gameOver: Boolean = false,
    val checkmate: Boolean = false,
    val draw: Boolean = false,
    /** True if the winner is the local player, false if it was lost; null when unknown. */
    val winnerIsMe: Boolean? = null,
    val castle960: Boolean = false,
    val promotion: Boolean = false,
    val queenCaptured: Boolean = false,
    val capture: Boolean = false,
    val check: Boolean = false,
)
