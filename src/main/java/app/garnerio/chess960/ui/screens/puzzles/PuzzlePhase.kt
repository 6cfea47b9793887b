/*
 * Marks whether a puzzle attempt is still in progress, solved or failed.
 */
package app.garnerio.chess960.ui.screens.puzzles

enum class PuzzlePhase { SOLVING, SOLVED, FAILED }
