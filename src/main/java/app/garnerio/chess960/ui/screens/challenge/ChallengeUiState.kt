package app.garnerio.chess960.ui.screens.challenge

/** Create-challenge screen state. */
sealed interface ChallengeUiState {
    /** Choosing the time control. */
    data object Setup : ChallengeUiState

    /** Challenge posted—share this URL and wait for call-up. */
    data class Waiting(val gameId: String, val url: String) : ChallengeUiState

    /** Creating/connecting. */
    data object Creating : ChallengeUiState

    /**
     * message is the exception's text, or "network" when the exception has none.
     */
    data class Error(val message: String) : ChallengeUiState
}
