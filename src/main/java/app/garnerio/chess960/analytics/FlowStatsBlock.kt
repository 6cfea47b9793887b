/*
 * Value holder for aggregated puzzle-flow statistics, with minutes as Long and accuracy as a whole
 * percent.
 */
package app.garnerio.chess960.analytics

internal data class FlowStatsBlock(
    val sessions: Int,
    val solved: Int,
    val accuracyPercent: Int,
    val minutes: Long,
    val bestStreak: Int,
    val level: Int,
    val bestLevel: Int,
    val bestDaySolved: Int,
    val avgPerSession: Int,
)
