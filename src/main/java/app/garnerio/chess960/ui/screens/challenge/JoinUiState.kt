package app.garnerio.chess960.ui.screens.challenge

/** Join-challenge screen state. */
sealed interface JoinUiState {
    /** Joining the game. */
    data object Joining : JoinUiState

    /**
     * code is the server's error code (blocked, full, not_found, ...), or the exception's text,
     * "network" when the exception has none.
     */
    data class Error(val code: String) : JoinUiState
}
