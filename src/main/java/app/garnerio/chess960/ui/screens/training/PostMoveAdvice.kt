package app.garnerio.chess960.ui.screens.training

/** Per-tier advice for one position, one entry per [HintTier]. */
data class PostMoveAdvice(
    val fen: String,
    val entries: List<TierAdvice>,
)
