package app.garnerio.chess960.ui.screens.profile

import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/**
 * The replay state backing the screen: the rebuilt [states], the [moves], the current [ply]
 * index, and the [pgn].
 */
data class ReplayUiState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val gameId: String = "",
    val spNumber: Int = 0,
    val states: List<GameState> = emptyList(),
    val moves: List<Move> = emptyList(),
    val ply: Int = 0,
    val pgn: String = "",
)
