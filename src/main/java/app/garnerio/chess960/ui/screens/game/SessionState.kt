package app.garnerio.chess960.ui.screens.game

import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.Square
import app.garnerio.rules.clock.ClockState

/** One snapshot of a [LocalGameSession]: the game, its clock, the selection and the result. */
data class SessionState(
    val game: GameState,
    val clock: ClockState,
    val selected: Square? = null,
    val legalTargets: Set<Square> = emptySet(),
    val pendingPromotion: PendingPromotion? = null,
    val result: LocalResult? = null,
    val lastMove: Move? = null,
    /** The last move's piece movements (from, to), as [GameState.moveVisuals] gives them. */
    val lastVisuals: List<Pair<Square, Square>> = emptyList(),
    val capture: CaptureInfo? = null,
    val moveCount: Long = 0L,
) {
    /** A draw may be claimed only while the session has no result. */
    val canClaimDraw: Boolean get() = result == null && game.canClaimDraw
}
