/*
 * Kinds of puzzle goal, from delivering mate to simply finding the best move.
 */
package app.garnerio.chess960.flow

enum class GoalKind { MATE, WIN_PIECE, WIN_MATERIAL, ADVANTAGE, BEST_MOVE }
