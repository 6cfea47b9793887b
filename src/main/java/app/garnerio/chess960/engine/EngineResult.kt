package app.garnerio.chess960.engine

data class EngineResult(
    /** UCI move string (e.g. "e2e4"), or null if the engine produced no
     *  best move. */
    val bestMoveUci: String?,
    /** The primary info line, if any. */
    val info: UciInfo?,
    /** All info lines (one per principal variation when multiPV > 1). */
    val lines: List<UciInfo> = if (info != null) listOf(info) else emptyList(),
) {
    /** Second-choice evaluation (multipv 2), if the engine reported one. */
    val secondInfo: UciInfo? get() = lines.getOrNull(1)

    /** Evaluation from White's point of view (positive = White better),
     *  normalizing the engine's side-to-move perspective. Mate scores are
     *  clamped to ±[MATE_CP] centipawns so they can be compared numerically.
     *  Null when no evaluation was reported. */
    fun whiteCp(sideToMoveIsWhite: Boolean): Int? {
        // A mate score wins over scoreCp. mateIn 3 gives +1500 and mateIn -2 gives -1500.
        val stm = info?.mateIn?.let { m -> if (m > 0) MATE_CP else -MATE_CP }
            ?: info?.scoreCp ?: return null
        // With Black to move, a scoreCp of 40 becomes -40 for White.
        return if (sideToMoveIsWhite) stm else -stm
    }

    companion object {
        /** Stand-in centipawn value for a forced mate, so mates compare numerically. */
        const val MATE_CP = 1500
    }
}
