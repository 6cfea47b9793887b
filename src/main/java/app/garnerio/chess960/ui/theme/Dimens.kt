package app.garnerio.chess960.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Content width caps: a narrow one and a wider one for larger surfaces.
 */
object Dimens {
    /** Default content width cap. Restricts how wide text gets. */
    val contentMaxWidth: Dp = 600.dp

    /** Wider content width cap for large surfaces. */
    val contentMaxWidthWide: Dp = 840.dp
}
