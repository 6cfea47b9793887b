package app.garnerio.chess960.ui.screens.game

/** Why a local game was won. */
enum class WinReason { CHECKMATE, TIMEOUT, RESIGNATION }
