/*
 * Holds five integer counters in a kotlinx-serializable data class; total is stored as its own
 * field and is not computed from the others here.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ProfileStats(
    val wins: Int,
    val losses: Int,
    val draws: Int,
    val total: Int,
    val spPlayed: Int,
)
