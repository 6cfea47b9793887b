package app.garnerio.chess960.ui.screens.online

/**
 * States of the online search screen driven by [OnlineSearchViewModel].
 */
sealed interface SearchUiState {
    data object Idle : SearchUiState
    /**
     * Only this state blocks a new search and dismissError.
     */
    data class Searching(val timeControl: String) : SearchUiState

    /** Rating gate not passed yet. */
    data object Locked : SearchUiState
    data class Error(val message: String) : SearchUiState
}
