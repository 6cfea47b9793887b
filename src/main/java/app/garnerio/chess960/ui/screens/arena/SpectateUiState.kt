package app.garnerio.chess960.ui.screens.arena

import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/**
 * Estado de la vista de espectador de una partida. [lastMove] es el movimiento mostrado;
 * [over] es el motivo del fin de la partida.
 */
data class SpectateUiState(
    val game: GameState? = null,
    val lastMove: Move? = null,
    val whiteNick: String = "",
    val blackNick: String = "",
    val over: String? = null,
    val error: Boolean = false,
)
