package app.garnerio.chess960.ui.components

/**
 * Private to this file, so only MateShard.kt can create or read shards.
 */
private data class MateShard(
    val dirX: Float, val dirY: Float, val speed: Float,
    val spin: Float, val size: Float, val startAngle: Float, val gold: Boolean,
)
