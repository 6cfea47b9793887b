/*
 * Holds the arena list screen's loading flag, arena entries and error flag.
 */
package app.garnerio.chess960.ui.screens.arena

import app.garnerio.protocol.ArenaInfo

data class ArenaListUiState(
    val loading: Boolean = true,
    val arenas: List<ArenaInfo> = emptyList(),
    val error: Boolean = false,
)
