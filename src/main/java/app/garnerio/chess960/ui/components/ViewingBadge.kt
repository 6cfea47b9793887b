package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.Palette

/**
 * Marks a board that shows an earlier ply instead of the live position: "ply / total", counted
 * from 1, where [viewPly] is the 0-based index into a history of [total] plies.
 */
@Composable
fun ViewingBadge(viewPly: Int, total: Int, modifier: Modifier = Modifier) {
    val description = stringResource(R.string.movelog_viewing)
    Surface(
        modifier = modifier.semantics { contentDescription = description },
        shape = RoundedCornerShape(50),
        color = Palette.ink.copy(alpha = 0.75f),
        contentColor = Palette.cream,
    ) {
        Text(
            text = stringResource(R.string.progress_fraction, viewPly + 1, total),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
