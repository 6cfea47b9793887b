/*
 * Wraps the live board snapshot that the engine-game screen's state flow publishes.
 */
package app.garnerio.chess960.ui.screens.enginegame

import app.garnerio.chess960.ui.LiveBoardState

data class EngineGameUiState(
    val live: LiveBoardState,
)
