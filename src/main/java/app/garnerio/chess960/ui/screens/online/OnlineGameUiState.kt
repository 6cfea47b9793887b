/*
 * Holds, as one immutable value, everything an online chess game screen needs: players, clocks,
 * board, move selection, connection status and end-of-game status.
 */
package app.garnerio.chess960.ui.screens.online

import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/**
 * Every field has a default, so a bare instance describes a game with nothing known yet;
 * opponentConnected is the only flag that defaults to true.
 */
data class OnlineGameUiState(
    val spNumber: Int = 0,
    val myColor: Color? = null,
    val game: GameState? = null,
    val whiteNick: String = "",
    val blackNick: String = "",
    val whiteMs: Long = 0,
    val blackMs: Long = 0,
    val runningColor: Color? = null,
    val selector: MoveSelector.State = MoveSelector.State(),
    val lastMove: Move? = null,
    val connected: Boolean = false,
    val opponentConnected: Boolean = true,
    val drawOffered: Boolean = false,
    val incomingPhrase: Pair<Int, Long>? = null,
    val over: OnlineOver? = null,
    val rematchOffered: Boolean = false,
    val rated: Boolean = false,
    val fatalError: Boolean = false,
    val autoQueen: Boolean = false,
)
