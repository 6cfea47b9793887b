package app.garnerio.rules

/** Полуход по текущей линии: номер [ply], ход, его запись в SAN и позиция после хода. См. [MoveHistory]. */
data class HistoryPly(val ply: Int, val move: Move, val san: String, val state: GameState)
