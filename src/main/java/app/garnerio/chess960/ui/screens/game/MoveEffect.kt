package app.garnerio.chess960.ui.screens.game

/** What an interaction earned. */
internal enum class MoveEffect { NONE, ILLEGAL, MOVE, CAPTURE, CASTLE, PROMOTE, CHECK, GAME_END }
