package app.garnerio.chess960.data.db

// ---- Level stats ----

data class MentorLevelStats(
    val level: Int,
    val wins: Int,
    val cleanWins: Int,
    val games: Int,
    val hints: Int = 0,
    val undos: Int = 0,
    val adviceGames: Int = 0,
)
