package app.garnerio.chess960.ui.screens.puzzles
