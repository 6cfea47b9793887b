/*
 * Enumerates the five ways a finished game can end.
 */
package app.garnerio.rules

enum class GameEndReason {
    CHECKMATE, STALEMATE, FIVEFOLD_REPETITION, SEVENTY_FIVE_MOVES, INSUFFICIENT_MATERIAL
}
