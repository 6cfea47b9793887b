package app.garnerio.chess960.ui.screens.morning

import app.garnerio.chess960.data.GameSettings

/**
 * Snapshot of the morning screen.
 */
data class MorningUiState(
    val epochDay: Long = 0,
    val spNumber: Int = 0,
    val fact: String = "",
    val dailySolved: Boolean = false,
    val dailySolveSeconds: Int? = null,
    val streak: Int = 0,
    val freezes: Int = 0,
    val canRepair: Boolean = false,
    val milestone: Int? = null,
    val goalMinutes: Int = 10,
    val goalProgress: Int = 0,
    val settings: GameSettings = GameSettings(),
)
