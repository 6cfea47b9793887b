package app.garnerio.chess960.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.core.ChessFormat
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color

/** Below this many milliseconds the clock shows tenths of a second. */
private const val TENTHS_BELOW_MS = 10_000L

/**
 * One side's clock: the side's name and its remaining time. The clock that is running
 * ([isActive]) is filled with the brand colour.
 */
@Composable
fun ClockBar(
    color: Color,
    remainingMs: Long,
    isActive: Boolean,
    modifier: Modifier = Modifier,
) {
    val background = if (isActive) Palette.teal else MaterialTheme.colorScheme.surfaceVariant
    val content = if (isActive) Palette.cream else MaterialTheme.colorScheme.onSurfaceVariant
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(if (color == Color.WHITE) R.string.side_white else R.string.side_black),
            color = content,
            style = MaterialTheme.typography.labelLarge,
        )
        Text(clockText(remainingMs), color = content, style = MaterialTheme.typography.titleLarge)
    }
}

/** "m:ss", or "m:ss.t" under ten seconds; a flagged (negative) clock reads 0. */
private fun clockText(remainingMs: Long): String {
    val ms = remainingMs.coerceAtLeast(0L)
    val totalSeconds = (ms / 1000).toInt()
    return if (ms < TENTHS_BELOW_MS) {
        ChessFormat.clockTenths(totalSeconds / 60, totalSeconds % 60, ((ms % 1000) / 100).toInt())
    } else {
        ChessFormat.clock(totalSeconds / 60, totalSeconds % 60)
    }
}
