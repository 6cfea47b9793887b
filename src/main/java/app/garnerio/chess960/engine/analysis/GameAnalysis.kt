package app.garnerio.chess960.engine.analysis

/** Result of analyzing a game: the analyzed moves plus summary data. */
data class GameAnalysis(
    val moves: List<AnalyzedMove>,
    val keyMomentPly: Int?,
    val elapsedMs: Long,
    val startFen: String,
    val sp: Int,
)
