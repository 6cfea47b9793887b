package app.garnerio.chess960.ui.screens.arena

import app.garnerio.protocol.ArenaServerMsg

/**
 * Estado del lobby de la arena. [state] es el último estado recibido del backend; [connected]
 * indica si hay conexión.
 */
data class ArenaLobbyUiState(
    val state: ArenaServerMsg.State? = null,
    val connected: Boolean = false,
    val nowMs: Long = System.currentTimeMillis(),  // hora actual
    val stateReceivedAtMs: Long = 0L,              // momento en que se recibió [state]
    val currentGameId: String? = null,             // partida actual
)
