/*
 * Shows the game's move list by passing the history, the viewed ply and the select and
 * return-to-live callbacks straight to MoveListBar. The list counts as live while the session has
 * no result.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.garnerio.chess960.ui.components.MoveListBar
import app.garnerio.rules.HistoryPly

@Composable
internal fun ColumnScope.GameMoveListContent(
    history: List<HistoryPly>,
    viewPly: Int?,
    session: SessionState,
    onSelectPly: (Int) -> Unit,
    onReturnToLive: () -> Unit,
    vertical: Boolean,
) = MoveListBar(history = history, viewPly = viewPly, isLive = session.result == null, vertical = vertical, onSelectPly = onSelectPly, onReturnToLive = onReturnToLive)
