/*
 * Holds what the game screen displays. Remaining clock times are derived from the session clock at
 * nowMs instead of being stored.
 */
package app.garnerio.chess960.ui.screens.game

import app.garnerio.chess960.data.GameSettings
import app.garnerio.rules.Color

data class GameUiState(
    val session: SessionState,
    val nowMs: Long,
    val orientation: Color = Color.WHITE,
    val settings: GameSettings = GameSettings(),
    val sp: Int = 518,
    val showSettings: Boolean = false,
) {
    val whiteRemainingMs: Long get() = session.clock.remainingMs(Color.WHITE, nowMs)
    val blackRemainingMs: Long get() = session.clock.remainingMs(Color.BLACK, nowMs)
    /**
     * True only while a clock runs and either side has under 20 seconds. For example, 15_000
     * against 60_000 ms gives true.
     */
    val lowTime: Boolean get() = session.clock.running != null && minOf(whiteRemainingMs, blackRemainingMs) < 20_000
}
