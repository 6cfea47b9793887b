package app.garnerio.rules

object Perft {
    /** Количество позиций на глубине [depth] от состояния [state] — перебор всех легальных ходов. */
    fun perft(state: GameState, depth: Int): Long {
        if (depth == 0) return 1L
        val moves = state.legalMoves
        // At depth 1 the leaf count equals the move count, so the moves are not played.
        if (depth == 1) return moves.size.toLong()
        var nodes = 0L
        for (move in moves) {
            nodes += perft(state.play(move), depth - 1)
        }
        return nodes
    }
}
