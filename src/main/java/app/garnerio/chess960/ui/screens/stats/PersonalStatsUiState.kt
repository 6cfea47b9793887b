/*
 * Screen state for personal stats: loading until a stats snapshot is ready.
 */
package app.garnerio.chess960.ui.screens.stats

import app.garnerio.chess960.analytics.PersonalStatsSnapshot

sealed interface PersonalStatsUiState {
    data object Loading : PersonalStatsUiState
    data class Ready(val stats: PersonalStatsSnapshot) : PersonalStatsUiState
}
