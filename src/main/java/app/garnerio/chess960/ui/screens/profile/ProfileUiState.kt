package app.garnerio.chess960.ui.screens.profile

import app.garnerio.protocol.GameSummary
import app.garnerio.protocol.ProfileResponse
import app.garnerio.protocol.ProfileStats

/**
 * Own-profile aggregates plus the newest page of games, and the account-deletion flags.
 * [deleting] guards the destructive confirm against double-fire; [error] marks a failed load.
 */
data class ProfileUiState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val profile: ProfileResponse? = null,
    val stats: ProfileStats? = null,
    val games: List<GameSummary> = emptyList(),
    val deleting: Boolean = false,
)
