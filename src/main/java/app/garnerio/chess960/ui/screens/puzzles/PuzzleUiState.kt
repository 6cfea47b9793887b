package app.garnerio.chess960.ui.screens.puzzles

import app.garnerio.chess960.data.Puzzle
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/** One immutable snapshot of the solve screen. */
data class PuzzleUiState(
    val puzzle: Puzzle? = null,
    val board: GameState? = null,
    val orientation: Color = Color.WHITE,
    val selected: Square? = null,
    val legalTargets: Set<Square> = emptySet(),
    val phase: PuzzlePhase = PuzzlePhase.SOLVING,
    val sessionStreak: Int = 0,
    val playerRating: Int = 1000,
    val dailyStreak: Int = 0,
    val isDaily: Boolean = false,
    val solvedTotal: Int = 0,
    /** How many hints have been shown (0 = none). */
    val hintsShown: Int = 0,
    /** The expected move in UCI form; null until known. */
    val expectedUci: String? = null,
    /** When solving through a course day: its number, else null. */
    val courseDay: Int? = null,
    /** Course days: this day's solved tally. */
    val courseSolvedToday: Int = 0,
    /** Course days: tasks due today. */
    val courseTotalToday: Int = 0,
    /** Course days: the day's summary, or null when there is none. */
    val courseSummary: CourseDaySummary? = null,
) {
    /**
     * Derived from phase on every read, so it can never disagree with it. Being declared in the
     * body, it is left out of equals, hashCode, toString and copy. Only SOLVING lets the board
     * take moves.
     */
    val interactive: Boolean get() = phase == PuzzlePhase.SOLVING
}
