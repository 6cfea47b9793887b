/*
 * Helpers and a composable that decide what the live game board shows and draw it. LiveBoardPanel
 * reads a PlyViewer to pick either the current position or a past ply, then hands that state to
 * BoardView. qualityBadgeFor and the showQuality flag control the move-quality badge and the
 * evaluation bar. verdictCardVisible, liveResultKind and liveResultTitle turn LiveBoardState into
 * the verdict card and end-of-game outcome for the human side.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.LiveBoardState
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/**
 * Quality badge for the last move on the displayed board, or null while browsing
 * history, when quality display is off, or when no verdict or last move exists.
 */
fun qualityBadgeFor(
    live: LiveBoardState,
    displayedState: GameState,
    viewing: Boolean,
    show: Boolean,
): QualityBadge? {
    if (viewing || !show) return null
    val verdict = live.moveVerdict ?: return null
    // The badge is placed on the destination square of the displayed last move.
    val last = displayedState.lastMove ?: return null
    return QualityBadge(
        last.to,
        moveClassSymbol(verdict.moveClass),
        moveClassColor(verdict.moveClass),
    )
}

/** Whether the player's move-verdict card should be shown. */
fun verdictCardVisible(live: LiveBoardState, extraHidden: Boolean = false): Boolean {
    if (live.playerVerdict == null || extraHidden) return false
    // The card is hidden once the game is over or no evaluation is available, even if a verdict is
    // stored.
    if (live.game.status.isOver || live.evalUnavailable) return false
    return live.settings.moveQuality
}

/** Outcome of the finished game from the human player's point of view. */
fun liveResultKind(live: LiveBoardState): ResultKind {
    val winner = live.game.status.winner
    // A null winner is read as a draw, so every status without a winner gives DRAW.
    return when (winner) {
        live.humanSide -> ResultKind.SUCCESS
        null -> ResultKind.DRAW
        else -> ResultKind.FAIL
    }
}

/**
 * Needs composition for stringResource, and must keep the same winner-to-outcome mapping as
 * liveResultKind.
 */
@Composable
fun liveResultTitle(live: LiveBoardState): String {
    val winner = live.game.status.winner
    return when (winner) {
        live.humanSide -> stringResource(R.string.engine_result_win)
        null -> stringResource(R.string.engine_result_draw)
        else -> stringResource(R.string.engine_result_loss)
    }
}

/**
 * The live board, with an evaluation bar beside it when move quality is enabled.
 * While browsing past plies the board is read-only and a viewing badge is shown.
 */
@Composable
fun LiveBoardPanel(
    live: LiveBoardState,
    viewer: PlyViewer,
    onSquareTap: (Square) -> Unit,
    onDragStart: (Square) -> Unit,
    onDrop: (Square, Square) -> Unit,
    modifier: Modifier = Modifier,
    ghost: GhostHint? = null,
    adviceArrows: List<AdviceArrow> = emptyList(),
) {
    val viewing = viewer.viewing
    // Input is accepted only on the human's turn at the live position, never while a past ply is
    // shown.
    val interactive = live.isHumanTurn && !viewing
    val displayedState = viewer.displayed(live.game)
    val showQuality = live.settings.moveQuality && !live.evalUnavailable

    BoxWithConstraints {
        // Space for the eval bar is reserved whenever move quality is on, even if
        // the evaluation itself is currently unavailable.
        val barReserved = live.settings.moveQuality
        // The 12dp is the 8dp bar plus the 4dp spacer, so with a 360dp maxWidth boardSide is 348dp
        // and the bar gets that height.
        val barSpace = if (barReserved) 12.dp else 0.dp
        val boardSide = maxWidth - barSpace
        Row {
            if (barReserved) {
                // When quality is reserved but the evaluation is unavailable, null values keep the
                // bar in place without a reading.
                EvalBar(
                    if (showQuality) live.liveEvalWhiteCp else null,
                    if (showQuality) live.liveMateWhite else null,
                    live.humanSide,
                    Modifier.width(8.dp).height(boardSide),
                )
                Spacer(Modifier.width(4.dp))
            }
            Box(contentAlignment = Alignment.TopCenter) {
                // While viewing, the selection, legal targets, ghost and advice arrows are dropped
                // because they belong to the live position, not the shown ply.
                BoardView(
                    gameState = displayedState,
                    orientation = live.humanSide,
                    selected = if (viewing) null else live.selected,
                    legalTargets = if (viewing) emptySet() else live.legalTargets,
                    lastMove = displayedState.lastMove?.let {
                        // Only the squares are known from the displayed state, so the moved piece
                        // is left null.
                        listOf(VisualMove(from = it.from, to = it.to, movedPiece = null))
                    } ?: emptyList(),
                    captureEvent = null,
                    interactive = interactive,
                    captureAnimationsEnabled = live.settings.captureAnimations,
                    shortAnimations = false,
                    ghost = if (viewing) null else ghost,
                    adviceArrows = if (viewing) emptyList() else adviceArrows,
                    qualityBadge = qualityBadgeFor(live, displayedState, viewing, showQuality),
                    onSquareTap = onSquareTap,
                    onDragStart = onDragStart,
                    onDrop = onDrop,
                    modifier = modifier.boardHistorySwipe(
                        enabled = !interactive && viewer.history.isNotEmpty(),
                        onPrev = viewer::prev,
                        onNext = viewer::next,
                    ),
                )
                if (viewing) {
                    // Relies on viewPly being set whenever viewing is true; the !! throws
                    // otherwise.
                    ViewingBadge(
                        viewer.viewPly!!,
                        viewer.history.size,
                        Modifier.padding(8.dp),
                    )
                }
            }
        }
    }
}
