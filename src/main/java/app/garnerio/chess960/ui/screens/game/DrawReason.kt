/*
 * Enumerates seven constants naming the ways a drawn game can be recorded.
 */
package app.garnerio.chess960.ui.screens.game

enum class DrawReason {
    STALEMATE,
    FIVEFOLD_REPETITION,
    SEVENTY_FIVE_MOVES,
    INSUFFICIENT_MATERIAL,
    AGREEMENT,
    CLAIMED,
    TIMEOUT_VS_BARE_KING,
}
