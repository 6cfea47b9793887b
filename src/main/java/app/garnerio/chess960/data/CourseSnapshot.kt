/*
 * Bundles four integer progress counters into one value compared field by field.
 */
package app.garnerio.chess960.data

data class CourseSnapshot(val currentDay: Int, val solvedInDay: Int, val streak: Int, val completedDays: Int)
