package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.garnerio.chess960.ui.components.MoveListBar
import app.garnerio.rules.HistoryPly

/**
 * Passes the column scope unused; the list counts as live only while the session has no result,
 * whatever ply is being viewed.
 */
private class GameScreenLambda3(
    private val history: List<HistoryPly>,
    private val viewPly: Int?,
    private val session: SessionState,
    private val onSelectPly: (Int) -> Unit,
    private val onReturnToLive: () -> Unit,
) : @Composable ColumnScope.(vertical: Boolean) -> Unit {
    @Composable
    override fun invoke(items: ColumnScope, vertical: Boolean) = MoveListBar(history = history, viewPly = viewPly, isLive = session.result == null, vertical = vertical, onSelectPly = onSelectPly, onReturnToLive = onReturnToLive)
}
