/*
 * Renders the board for either the live position or a past position picked from history, with a
 * viewing badge on top while browsing. The viewing flag decides whether selection, legal targets,
 * capture effects and last-move highlights come from the live session or are cleared or taken from
 * the displayed state. Taps and drags reach the view model as game events. When play is not
 * possible, swipes step the selected ply through onSelectPly.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.CaptureEvent
import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.chess960.ui.components.ViewingBadge
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.chess960.ui.components.boardHistorySwipe
import app.garnerio.rules.GameState
import app.garnerio.rules.HistoryPly
import app.garnerio.rules.Square

@Composable
internal fun GameBoardContent(
    session: SessionState,
    viewing: Boolean,
    displayedState: GameState,
    viewModel: GameViewModel,
    history: List<HistoryPly>,
    viewPly: Int?,
    onSelectPly: (Int) -> Unit,
    uiState: State<GameUiState>,
    boardModifier: Modifier,
) {
    // Play is allowed only while the game has no result and the live position is shown. This gates
    // both board input and history swiping.
    val canPlay = session.result == null && !viewing
    Box(contentAlignment = Alignment.TopCenter) {
        BoardView(
            gameState = displayedState,
            orientation = uiState.value.orientation,
            selected = if (viewing) null else session.selected,
            legalTargets = if (viewing) emptySet() else session.legalTargets,
            lastMove = if (viewing) {
                // While browsing, the only highlight is the displayed state's own last move, or
                // none if it has no last move.
                displayedState.lastMove?.let { listOf(VisualMove(it.from, it.to)) } ?: emptyList()
            } else {
                // Live play highlights every from-to pair the session recorded for the last move.
                session.lastVisuals.map { (from, to) -> VisualMove(from, to) }
            },
            captureEvent = if (viewing) null else session.capture?.let {
                // Capture effects appear only in live play, so stepping through history never
                // replays them.
                CaptureEvent(it.square, it.captured, it.giantSlayer, it.id)
            },
            interactive = canPlay,
            captureAnimationsEnabled = uiState.value.settings.captureAnimations,
            shortAnimations = uiState.value.lowTime,
            flipTopPieces = uiState.value.settings.facingMode == FacingMode.FACE_TO_FACE,
            onSquareTap = remember(viewModel) { { sq: Square -> viewModel.onEvent(GameEvent.SquareTapped(sq)) } },
            onDragStart = remember(viewModel) { { sq: Square -> viewModel.onEvent(GameEvent.DragStarted(sq)) } },
            onDrop = remember(viewModel) { { from: Square, to: Square -> viewModel.onEvent(GameEvent.Dropped(from, to)) } },
            modifier = run {
                // History can only be swiped through while the board isn't playable.
                val canSwipe = !canPlay && history.isNotEmpty()
                // Keyed on viewPly, history and onSelectPly so the lambda is rebuilt instead of
                // acting on stale values.
                val onPrev2 = remember(viewPly, history, onSelectPly) {
                    {
                        // A null viewPly means the live end. With five plies, cur is 4 and swiping
                        // back selects 3. At index 0 nothing happens.
                        val cur = viewPly ?: history.lastIndex
                        if (cur > 0) onSelectPly(cur - 1)
                    }
                }
                val onNext2 = remember(viewPly, history, onSelectPly) {
                    {
                        val cur = viewPly ?: history.lastIndex
                        // Stepping forward stops at the last index, so at the live end this swipe
                        // does nothing.
                        if (cur < history.lastIndex) onSelectPly(cur + 1)
                    }
                }
                return@run boardModifier.boardHistorySwipe(
                    enabled = canSwipe,
                    onPrev = onPrev2,
                    onNext = onNext2,
                )
            },
        )
        // Relies on viewPly being non-null whenever viewing is true.
        if (viewing) ViewingBadge(viewPly = viewPly!!, total = history.size, modifier = Modifier.padding(8.dp))
    }
}
