package app.garnerio.chess960.engine.analysis

/**
 * Les 3 phases de jeu.
 */
enum class GamePhase { OPENING, MIDDLEGAME, ENDGAME }
