/*
 * Flow Mode engine state, persisted through FlowStateEntity with windowGroups joined by commas, so
 * a comma inside a group name would split it on reload.
 */
package app.garnerio.chess960.flow

data class FlowState(
    val rating: Int = 900,
    val bestRating: Int = 900,
    val windowPos: Int = 0,
    val windowGroups: Set<String> = emptySet(),
    val streakGroup: String = "",
    val streakLen: Int = 0,
    val sinceComfort: Int = 0,
    val failStreak: Int = 0,
)
