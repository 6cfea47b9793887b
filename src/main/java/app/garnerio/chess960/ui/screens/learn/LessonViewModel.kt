/*
 * Runs one guided lesson screen. The chapter and lesson ids come from the saved navigation
 * arguments, and the lesson they name is wrapped in a LessonEngine that owns step progress. Board
 * gestures, choice taps, hints and the next button are passed to the engine. handleFeedback turns
 * each resulting StepFeedback into a new immutable LessonUiState, published through uiState. The
 * phase goes from STEP to STEP_SUCCESS and back to STEP through onNext, and ends at COMPLETED,
 * where the lesson is marked completed in the repository.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.CharacterLinesRepository
import app.garnerio.chess960.data.CharacterRepository
import app.garnerio.chess960.data.LearnRepository
import app.garnerio.chess960.learn.Lesson
import app.garnerio.chess960.learn.LessonEngine
import app.garnerio.chess960.learn.LessonStep
import app.garnerio.chess960.learn.LineRotator
import app.garnerio.chess960.learn.StepFeedback
import app.garnerio.chess960.ui.MoveGestures
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.Square

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Drives one guided lesson: renders its steps, passes moves and choices to the engine,
 *  plays the teaching character's lines, and marks the lesson completed on finish.
 *  Only pieces of the side to move can be selected on the board. */
@HiltViewModel
class LessonViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val learnRepository: LearnRepository,
    characterRepository: CharacterRepository,
    linesRepository: CharacterLinesRepository,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    /**
     * requireNotNull throws if the argument under ARG_CHAPTER or ARG_LESSON is missing, so the
     * screen must be opened with both keys set.
     */
    private val chapterId: String = requireNotNull(savedStateHandle[ARG_CHAPTER])
    private val lessonId: String = requireNotNull(savedStateHandle[ARG_LESSON])

    /**
     * The lesson is looked up synchronously during construction, and every later read of steps,
     * position and progress goes through the engine built from it.
     */
    private val lesson: Lesson = learnRepository.lessonById(chapterId, lessonId)
    private val engine = LessonEngine(lesson)

    private val character = characterRepository.byId(lesson.character)
    /**
     * The lines are looked up per event name, and a missing event yields an empty list in line(),
     * so a character without lines for an event falls back to step text.
     */
    private val lines = linesRepository.linesFor(lesson.character)
    private val rotator = LineRotator()

    /**
     * orientation follows the side to move in the starting position and is White when the first
     * step has no board.
     */
    private val _uiState = MutableStateFlow(
        LessonUiState(
            lessonId = lesson.id,
            lessonTitle = lesson.title,
            character = character,
            step = engine.currentStep,
            board = engine.positionOrNull(),
            orientation = engine.positionOrNull()?.sideToMove ?: Color.WHITE,
            speech = line("lessonStart") ?: engine.currentStep?.text.orEmpty(),
            progress = engine.progress,
        ),
    )
    val uiState: StateFlow<LessonUiState> = _uiState.asStateFlow()

    init {
        // The first step's text replaces the opening line.
        _uiState.value = _uiState.value.copy(speech = engine.currentStep?.text.orEmpty())
    }

    /**
     * In STEP only a "say" step moves on here. In STEP_SUCCESS the button leaves the success
     * message and shows whatever step the engine now holds. In COMPLETED the button does nothing.
     */
    fun onNext() {
        when (_uiState.value.phase) {
            LessonPhase.STEP -> {
                val step = engine.currentStep ?: return
                // Only "say" steps advance via the CTA; move/choice steps wait for action.
                if (step.type == "say") handleFeedback(engine.advance(), null)
            }
            LessonPhase.STEP_SUCCESS -> showCurrentStep()
            LessonPhase.COMPLETED -> Unit
        }
    }

    fun onChoice(index: Int) {
        // The step is captured before the engine call, so handleFeedback sees the step that was
        // answered rather than the one the engine may have advanced to.
        val step = engine.currentStep ?: return
        handleFeedback(engine.onChoice(index), step)
    }

    fun onSquareTap(square: Square) {
        val state = _uiState.value
        if (!state.boardInteractive) return
        val board = state.board ?: return
        val selected = state.selected
        // For example, with e2 selected and e4 among its targets, tapping e4 plays the move.
        // Tapping d2 instead re-selects, and tapping an empty square clears the selection.
        if (selected != null && square in state.legalTargets) {
            attemptMove(board, selected, square)
        } else {
            select(board, square)
        }
    }

    fun onDragStart(square: Square) {
        val state = _uiState.value
        if (!state.boardInteractive) return
        // Dragging only selects, so targets can be highlighted while dragging; the move itself is
        // made in onDrop.
        state.board?.let { select(it, square) }
    }

    /** A drop is submitted as a move directly; the engine judges correctness itself. */
    fun onDrop(from: Square, to: Square) {
        val state = _uiState.value
        if (!state.boardInteractive) return
        state.board?.let { attemptMove(it, from, to) }
    }

    /** "Get help": reveals the engine's next hint, else a character line. */
    fun onHint() {
        // If the engine has no hint left and the character has no "hint" line, the method returns
        // and the speech stays unchanged.
        val reveal = engine.nextHint() ?: (line("hint") ?: return)
        _uiState.value = _uiState.value.copy(speech = reveal)
    }

    private fun select(board: GameState, square: Square) {
        val piece = board.board[square]
        // Pieces of the side not to move, and empty squares, clear the selection instead of
        // selecting.
        _uiState.value = if (piece != null && piece.color == board.sideToMove) {
            _uiState.value.copy(selected = square, legalTargets = MoveGestures.legalTargets(board, square))
        } else {
            _uiState.value.copy(selected = null, legalTargets = emptySet())
        }
    }

    private fun attemptMove(board: GameState, from: Square, to: Square) {
        // A from/to pair that is not a legal move is ignored without feedback. When several legal
        // moves share the pair, the first in legalMoves is used.
        val move = board.legalMoves.firstOrNull { it.from == from && it.to == to } ?: return
        // This is read before onMove, because accepting the move may advance the engine to a later
        // step.
        val stepBeforeMove = engine.currentStep
        // Only a move the engine accepts is played on the board.
        val feedback = engine.onMove(move)
        // Both CORRECT and LESSON_COMPLETED update the board. The sound player gets the position
        // before and after the move.
        if (feedback != StepFeedback.INCORRECT) {
            val after = board.play(move)
            soundPlayer.onMove(board, move, after)
            _uiState.value = _uiState.value.copy(
                board = after,
                selected = null,
                legalTargets = emptySet(),
                successSquares = resultSquares(board, move),
            )
        }
        handleFeedback(feedback, stepBeforeMove)
    }

    /** Squares to highlight after `move`; castling uses the squares the pieces land on. */
    private fun resultSquares(board: GameState, move: Move): Set<Square> =
        if (board.isCastlingMove(move)) {
            // Each visual is a pair whose second element is used as a landing square.
            // LinkedHashSet keeps their order and drops duplicates.
            board.moveVisuals(move).mapTo(LinkedHashSet()) { it.second }
        } else {
            setOf(move.from, move.to)
        }

    private fun handleFeedback(feedback: StepFeedback, step: LessonStep?) {
        when (feedback) {
            StepFeedback.CORRECT -> {
                val success = step?.success ?: line("correct")
                // A null step comes from onNext's advance. That case, a "say" step, or missing
                // success text all go straight to the next step. Otherwise the screen pauses in
                // STEP_SUCCESS until onNext.
                if (step == null || step.type == "say" || success == null) {
                    showCurrentStep()
                } else {
                    soundPlayer.puzzleSolved()
                    _uiState.value = _uiState.value.copy(
                        phase = LessonPhase.STEP_SUCCESS,
                        speech = success,
                        progress = engine.progress,
                    )
                }
            }
            StepFeedback.INCORRECT -> {
                soundPlayer.illegal()
                val stuck = line("incorrect") ?: step?.text.orEmpty()
                // incorrectTick rises on each wrong attempt, so two wrong attempts in a row with
                // identical speech still produce different states.
                _uiState.value = _uiState.value.copy(
                    selected = null,
                    legalTargets = emptySet(),
                    speech = stuck,
                    incorrectTick = _uiState.value.incorrectTick + 1,
                )
            }
            StepFeedback.LESSON_COMPLETED -> {
                soundPlayer.puzzleSolved()
                // The write runs in viewModelScope, so the completed phase is shown without
                // waiting for it.
                viewModelScope.launch { learnRepository.markCompleted(lesson.id) }
                // Progress is set to 1 here rather than read from the engine.
                val done = step?.success ?: line("lessonComplete").orEmpty()
                _uiState.value = _uiState.value.copy(
                    phase = LessonPhase.COMPLETED,
                    speech = done,
                    progress = 1f,
                )
            }
        }
    }

    /**
     * Rebuilds the step view from the engine's current state. It clears the selection, the targets
     * and the success highlights left from the previous move.
     */
    private fun showCurrentStep() {
        val position = engine.positionOrNull()
        val step = engine.currentStep
        _uiState.value = _uiState.value.copy(
            phase = LessonPhase.STEP,
            step = step,
            board = position,
            orientation = position?.sideToMove ?: Color.WHITE,
            selected = null,
            legalTargets = emptySet(),
            speech = engine.currentStep?.text.orEmpty(),
            progress = engine.progress,
            successSquares = emptySet(),
        )
    }

    /** The character's next line for `event`, or null. */
    private fun line(event: String): String? =
        rotator.next(event, lines[event].orEmpty())

    /**
     * These keys must match the argument names used when navigating to the lesson, or construction
     * fails in requireNotNull.
     */
    companion object {
        const val ARG_CHAPTER = "chapterId"
        const val ARG_LESSON = "lessonId"
    }
}
