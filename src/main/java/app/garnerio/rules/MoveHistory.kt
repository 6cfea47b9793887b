package app.garnerio.rules

/**
 * Builds the current line from the GameState.previous links.
 */
object MoveHistory {

    /** Все позиции по текущей линии от первой до текущей. */
    internal fun states(current: GameState): List<GameState> {
        val list = ArrayList<GameState>()
        var s: GameState? = current
        while (s != null) {
            list += s
            s = s.previous
        }
        // The walk runs from the current position back to the first, so the list is reversed to
        // chronological order.
        list.reverse()
        return list
    }

    /** Ходы по текущей линии в хронологическом порядке с актуальными [HistoryPly.ply]. */
    fun plies(current: GameState): List<HistoryPly> {
        val sts = states(current)
        val result = ArrayList<HistoryPly>(maxOf(0, sts.size - 1))
        for (i in 0 until sts.size - 1) {
            val before = sts[i]
            val after = sts[i + 1]
            // A position without lastMove is skipped. ply stays the 0-based index of the position
            // before the move.
            val move = after.lastMove ?: continue
            result += HistoryPly(i, move, San.of(before, move), after)
        }
        return result
    }
}
