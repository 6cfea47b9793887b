/*
 * Immutable state for one lesson screen, with a derived flag deciding whether the board takes
 * input.
 */
package app.garnerio.chess960.ui.screens.learn

import app.garnerio.chess960.data.Character
import app.garnerio.chess960.learn.LessonStep
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/**
 * Five fields have no default and must be passed; step and board may be null.
 */
data class LessonUiState(
    val lessonId: String = "",
    val lessonTitle: String,
    val character: Character,
    val step: LessonStep?,
    val board: GameState?,
    val orientation: Color = Color.WHITE,
    val selected: Square? = null,
    val legalTargets: Set<Square> = emptySet(),
    val speech: String,
    val phase: LessonPhase = LessonPhase.STEP,
    val progress: Float = 0f,
    val successSquares: Set<Square> = emptySet(),
    val incorrectTick: Int = 0,
) {
    /**
     * A null step yields false, since null never equals "task".
     */
    val boardInteractive: Boolean
        get() = phase == LessonPhase.STEP && step?.type == "task"
}
