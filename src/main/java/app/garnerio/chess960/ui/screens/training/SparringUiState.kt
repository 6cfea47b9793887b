package app.garnerio.chess960.ui.screens.training

import app.garnerio.chess960.data.Character
import app.garnerio.chess960.ui.LiveBoardState

/** UI-Zustand des Coaching-Sparrings. */
data class SparringUiState(
    val character: Character,
    val live: LiveBoardState,
    /** Mentor-Sprechblase (null = keine). */
    val speech: String? = null,
    /** SP-Konto des Spielers. */
    val sp: Int = 0,
    /** Aktiver Hinweis für diesen Zug (null = keiner). */
    val activeHint: ActiveHint? = null,
    val hintThinking: HintTier? = null,
    // Verbrauchte Hinweise je Stufe in der Partie.
    val hintsNovice: Int = 0,
    val hintsSpec: Int = 0,
    val hintsPro: Int = 0,
    /** Anzahl der Undos. */
    val undos: Int = 0,
    /** Eine Einzelanalyse wurde bereits verwendet. */
    val adviceUsed: Boolean = false,
    val postAdvice: PostMoveAdvice? = null,
    /** Set when post-move advice has been published for the player's last move. */
    val postAdviceFresh: Boolean = false,
) {
    /**
     * Recomputed on every read from the three tier counters, e.g. 2 + 1 + 0 = 3; undos and
     * adviceUsed are not counted.
     */
    val hintsTotal get() = hintsNovice + hintsSpec + hintsPro
}
