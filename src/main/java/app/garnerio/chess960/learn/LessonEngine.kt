package app.garnerio.chess960.learn

import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/**
 * State machine that walks through the steps of a lesson.
 */
class LessonEngine(val lesson: Lesson) {
    var stepIndex: Int = 0
        private set

    var hintsShown: Int = 0
        private set

    /** How many wrong attempts on the current step (resets on advance). */
    var attempts: Int = 0
        private set

    val currentStep: LessonStep? get() = lesson.steps.getOrNull(stepIndex)
    /**
     * Using >= makes an empty lesson complete from the start.
     */
    val isCompleted: Boolean get() = stepIndex >= lesson.steps.size

    /** A 0f..1f progress fraction based on completed steps. */
    val progress: Float
        get() = if (lesson.steps.isEmpty()) 1f else stepIndex.toFloat() / lesson.steps.size

    /** Current position as a parsed board state, if the step has a FEN. */
    fun positionOrNull(): GameState? = currentStep?.fen?.let { GameState.fromFen(it) }

    fun advance(): StepFeedback {
        stepIndex += 1
        hintsShown = 0
        attempts = 0
        // Completing the last step reports LESSON_COMPLETED instead of CORRECT; hints and attempts
        // reset either way.
        return if (isCompleted) StepFeedback.LESSON_COMPLETED else StepFeedback.CORRECT
    }

    /** Try a move. Returns CORRECT, INCORRECT or LESSON_COMPLETED. */
    fun onMove(move: Move): StepFeedback {
        // With no current step or a step of another type, the answer is rejected without counting
        // an attempt.
        val step = currentStep ?: return StepFeedback.INCORRECT
        if (step.type != "task") return StepFeedback.INCORRECT
        // Matched as a UCI string such as e2e4 against step.accept.
        return if (move.toUci() in step.accept) advance()
        else { attempts += 1; StepFeedback.INCORRECT }
    }

    /** Try a multiple-choice selection. */
    fun onChoice(index: Int): StepFeedback {
        val step = currentStep ?: return StepFeedback.INCORRECT
        if (step.type != "choice") return StepFeedback.INCORRECT
        return if (index == step.correct) advance()
        else { attempts += 1; StepFeedback.INCORRECT }
    }

    /** Get the next hint, advancing the hint counter. */
    fun nextHint(): String? {
        val step = currentStep ?: return null
        // Returns null once hints run out, and the counter then stops growing.
        val hint = step.hints.getOrNull(hintsShown) ?: return null
        hintsShown += 1
        return hint
    }
}
