package app.garnerio.chess960.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.HistoryPly

/**
 * The game's moves in the chosen notation style ([LocalMoveNotation]); tapping one shows that
 * ply. [viewPly] is the ply on show (null: the live position, marked on the last move). As a
 * [vertical] side rail the moves wrap into lines; otherwise they form one row that scrolls to the
 * ply on show. While an earlier ply is shown, a button returns to the live position, or to the
 * final one once the game is no longer [isLive].
 */
@Composable
fun MoveListBar(
    history: List<HistoryPly>,
    viewPly: Int?,
    isLive: Boolean,
    vertical: Boolean,
    onSelectPly: (Int) -> Unit,
    onReturnToLive: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (history.isEmpty()) {
        Text(
            stringResource(R.string.movelog_empty),
            modifier = modifier.padding(8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
        return
    }
    val current = viewPly ?: history.lastIndex
    Column(modifier) {
        if (vertical) {
            FlowRow {
                history.indices.forEach { MoveEntry(history, it, it == current, onSelectPly) }
            }
        } else {
            val listState = rememberLazyListState()
            LaunchedEffect(current, history.size) { listState.animateScrollToItem(current) }
            LazyRow(state = listState) {
                items(history.size) { MoveEntry(history, it, it == current, onSelectPly) }
            }
        }
        if (viewPly != null) {
            TextButton(onClick = onReturnToLive) {
                Text(stringResource(if (isLive) R.string.movelog_return_live else R.string.movelog_last))
            }
        }
    }
}

@Composable
private fun MoveEntry(history: List<HistoryPly>, index: Int, shown: Boolean, onSelectPly: (Int) -> Unit) {
    val ply = history[index]
    val (text, inlineContent) = moveDisplay(movePrefix(history, index), ply.san)
    val description = stringResource(R.string.movelog_move_a11y, moveSpeech(ply.san))
    Text(
        text = text,
        inlineContent = inlineContent,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (shown) Palette.teal.copy(alpha = 0.2f) else Color.Transparent)
            .clickable { onSelectPly(index) }
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .semantics { contentDescription = description },
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * The move number before a White move ("12. "); a Black move gets none, but for the first entry
 * of a history that starts with Black to move ("12… ").
 */
private fun movePrefix(history: List<HistoryPly>, index: Int): String {
    val after = history[index].state
    return when {
        after.sideToMove == app.garnerio.rules.Color.BLACK -> "${after.fullmoveNumber}. "
        index == 0 -> "${after.fullmoveNumber - 1}… "
        else -> ""
    }
}
