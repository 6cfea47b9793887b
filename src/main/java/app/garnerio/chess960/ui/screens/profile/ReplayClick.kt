package app.garnerio.chess960.ui.screens.profile

import app.garnerio.protocol.GameSummary

/**
 * Geçmiş öğesine tıklamada maçı yeniden oynatmaya yönlendiren küçük sınıf.
 */
private class ReplayClick(
    private val onReplay: (String) -> Unit,
    private val game: GameSummary,
) : () -> Unit {
    /**
     * Passes only the game's id to the callback, not the whole summary.
     */
    override fun invoke() = onReplay(game.gameId)
}
