package app.garnerio.chess960.flow

import app.garnerio.chess960.data.db.FlowStateEntity

/**
 * Splitting an empty column yields one empty string; the filter makes it an empty set.
 */
private fun FlowStateEntity.toState() = FlowState(
    rating = rating, bestRating = bestRating, windowPos = windowPos,
    windowGroups = windowGroups.split(',').filter { it.isNotEmpty() }.toSet(),
    streakGroup = streakGroup, streakLen = streakLen,
    sinceComfort = sinceComfort, failStreak = failStreak,
)

/**
 * totalSolved and bestStreak are not in FlowState, so they come from previous, or zero without
 * one.
 */
private fun FlowState.toEntity(previous: FlowStateEntity?) = FlowStateEntity(
    rating = rating, bestRating = bestRating, windowPos = windowPos,
    windowGroups = windowGroups.joinToString(","),
    streakGroup = streakGroup, streakLen = streakLen,
    sinceComfort = sinceComfort, failStreak = failStreak,
    totalSolved = previous?.totalSolved ?: 0,
    bestStreak = previous?.bestStreak ?: 0,
)
