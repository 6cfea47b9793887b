package app.garnerio.chess960.ui.components

import androidx.compose.ui.graphics.Color

import app.garnerio.rules.Square

/** A move-quality mark: [symbol] on a [color] disc in the corner of [square]. */
data class QualityBadge(val square: Square, val symbol: String, val color: Color)
