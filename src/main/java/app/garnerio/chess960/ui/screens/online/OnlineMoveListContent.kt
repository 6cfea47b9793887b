/*
 * Hands the online game's history, selected ply and callbacks unchanged to the shared move list
 * bar.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import app.garnerio.chess960.ui.components.MoveListBar
import app.garnerio.rules.HistoryPly

@Composable
internal fun ColumnScope.OnlineMoveListContent(
    vertical: Boolean,
    history: List<HistoryPly>,
    viewPly: Int?,
    onSelectPly: (Int) -> Unit,
    onReturnToLive: () -> Unit,
    ui: OnlineGameUiState,
) {
    // isLive is true only while ui.over is null, so a finished game shows as not live.
    MoveListBar(
        history = history,
        viewPly = viewPly,
        isLive = ui.over == null,
        vertical = vertical,
        onSelectPly = onSelectPly,
        onReturnToLive = onReturnToLive,
    )
}
