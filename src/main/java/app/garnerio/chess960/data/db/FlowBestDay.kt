package app.garnerio.chess960.data.db

/** Session with the most puzzles solved. */
data class FlowBestDay(val day: Long, val solved: Int)
