@file:JvmName("PostMoveAdvisorKt")

package app.garnerio.chess960.ui.screens.training

/**
 * Drop redundant marker badges: for each distinct [TierAdvice.move] only the
 * entry with the highest tier is kept. Entries without a move (pending or
 * exhausted) aren't recommendations and are dropped.
 */
fun distinctByStrongest(entries: List<TierAdvice>): List<TierAdvice> =
    entries
        .filter { it.move != null }
        .groupBy { it.move }
        .values
        .map { group -> group.maxBy { it.tier.ordinal } }
