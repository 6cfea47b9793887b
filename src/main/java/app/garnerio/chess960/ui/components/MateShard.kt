package app.garnerio.chess960.ui.components

/**
 * One shard of the mated king's shatter, built and drawn by BoardView.
 */
internal data class MateShard(
    val dirX: Float, val dirY: Float, val speed: Float,
    val spin: Float, val size: Float, val startAngle: Float, val gold: Boolean,
)
