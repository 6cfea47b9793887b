/*
 * Renders the online game board, showing either the live game or a past history ply when viewing
 * is true. In live mode, selection, targets and the last move come from the UI state, and taps and
 * drags go to the view model. In viewing mode, the board shows the history entry's state and its
 * own last move, with no selection. When moves can't be played and history exists, swipes step the
 * viewed ply through onSelectPly.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.chess960.ui.components.ViewingBadge
import app.garnerio.chess960.ui.components.boardHistorySwipe
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.HistoryPly
import app.garnerio.rules.Square

@Composable
internal fun OnlineGameBoardContent(
  boardModifier: Modifier,
  viewing: Boolean,
  history: List<HistoryPly>,
  viewPly: Int?,
  game: GameState,
  uiState: State<OnlineGameUiState>,
  my: Color,
  viewModel: OnlineGameViewModel,
  onSelectPly: (Int) -> Unit
) {
  // Input is accepted only while the game has no result, the connection is up and no past ply is
  // shown.
  val interactive = uiState.value.over == null && uiState.value.connected && !viewing

  // viewPly must be non-null whenever viewing is true, and the badge below relies on the same
  // rule.
  val displayedState = if (viewing) history[viewPly!!].state else game
  val selected = if (viewing) null else uiState.value.selector.selected
  val targets = if (viewing) emptySet() else uiState.value.selector.targets
  val moves =
    if (viewing) {
      listOfNotNull(displayedState.lastMove).map { VisualMove(it.from, it.to) }
    } else {
      listOfNotNull(uiState.value.lastMove).map { VisualMove(it.from, it.to) }
    }

  // These are remembered per view model, so BoardView gets the same lambda instances across
  // recompositions.
  val onTapStable = remember(viewModel) { { sq: Square -> viewModel.onEvent(OnlineGameEvent.SquareTapped(sq)) } }
  val onDragStartedStable = remember(viewModel) { { sq: Square -> viewModel.onEvent(OnlineGameEvent.DragStarted(sq)) } }
  val onDroppedStable = remember(viewModel) {
    { from: Square, to: Square -> viewModel.onEvent(OnlineGameEvent.Dropped(from, to)) }
  }

  // Swiping the board steps through the move history whenever moves can't be played.
  val historySwipe = !interactive && history.isNotEmpty()
  val onHistoryPrev = remember(viewPly, history, onSelectPly) {
    {
      // With no viewed ply, stepping starts from the latest entry: with 5 entries, c is 4, so prev
      // selects 3 and next does nothing.
      val c = viewPly ?: history.lastIndex
      if (c > 0) onSelectPly(c - 1)
    }
  }
  val onHistoryNext = remember(viewPly, history, onSelectPly) {
    {
      val c = viewPly ?: history.lastIndex
      if (c < history.lastIndex) onSelectPly(c + 1)
    }
  }
  val slabModifier = boardModifier.boardHistorySwipe(historySwipe, onHistoryPrev, onHistoryNext)

  Box(contentAlignment = Alignment.TopCenter) {
    BoardView(
      gameState = displayedState,
      orientation = my,
      selected = selected,
      legalTargets = targets,
      lastMove = moves,
      null,
      interactive = interactive,
      false,
      false,
      onSquareTap = onTapStable,
      onDragStart = onDragStartedStable,
      onDrop = onDroppedStable,
      modifier = slabModifier
    )
    if (viewing) {
      ViewingBadge(viewPly = viewPly!!, total = history.size, modifier = Modifier.padding(8.dp))
    }
  }
}
