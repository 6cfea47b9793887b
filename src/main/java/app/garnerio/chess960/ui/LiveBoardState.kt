/*
 * Holds what the live board screen shows as one immutable value: the game, the human's colour, the
 * selection with its legal targets, a pending promotion and the engine's live evaluation and
 * verdicts.
 */
package app.garnerio.chess960.ui

import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.engine.live.LiveVerdict
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/** View state for the live game board. */
data class LiveBoardState(
    val game: GameState,
    val humanSide: Color,
    val selected: Square? = null,
    val legalTargets: Set<Square> = emptySet(),
    val engineThinking: Boolean = false,
    val pendingPromotion: Pair<Square, Square>? = null,
    val settings: GameSettings = GameSettings(),
    // Live evaluation, from White's point of view.
    val liveEvalWhiteCp: Int? = null,
    val liveMateWhite: Int? = null,
    val moveVerdict: LiveVerdict? = null,
    val playerVerdict: LiveVerdict? = null,
    val evalUnavailable: Boolean = false,
) {
    /**
     * True only when the human's colour is to move, the game is not over and the engine is not
     * thinking.
     */
    val isHumanTurn: Boolean get() = game.sideToMove == humanSide && !game.status.isOver && !engineThinking
}
