package app.garnerio.chess960.data.db

/** Aggregate totals across sessions (all-time). */
data class FlowTotals(
    val sessions: Int,
    val solved: Int,
    val failed: Int,
    val skipped: Int,
    val durationMs: Long,
    val bestStreak: Int,
)
