/*
 * Holds a versioned list of day plans; absent JSON fields default to version 1 and no days.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

@Serializable
data class CoursePlan(val version: Int = 1, val days: List<CourseDayPlan> = emptyList())
