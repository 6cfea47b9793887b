package app.garnerio.chess960.ui.screens.puzzles

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsEvents
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.PuzzleRunner
import app.garnerio.chess960.core.PuzzleStep
import app.garnerio.chess960.core.SolutionLine
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.core.playReplyAfterDelay
import app.garnerio.chess960.data.CourseDayPlan
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.MorningRepository
import app.garnerio.chess960.data.Puzzle
import app.garnerio.chess960.data.PuzzleRepository
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.ui.MoveGestures
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives puzzle solving for the daily, theme, mix, path and course modes.
 */
@HiltViewModel
class PuzzleSolveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: PuzzleRepository,
    private val morning: MorningRepository,
    private val course: CourseRepository,
    private val soundPlayer: SoundPlayer,
    private val analytics: AnalyticsTracker,
    private val settings: SettingsRepository,
) : ViewModel() {

    /**
     * A missing mode argument falls back to the shuffled mix.
     */
    private val mode: String = savedStateHandle[ARG_MODE] ?: MODE_MIX
    private val isCourseMode: Boolean = mode.startsWith(MODE_COURSE_PREFIX)
    /**
     * "course:3" gives 3; a mode without the prefix or with a non-numeric suffix gives 0.
     */
    private val courseDayN: Int = mode.removePrefix(MODE_COURSE_PREFIX).toIntOrNull() ?: 0
    /**
     * An empty id counts as no request, and an id the repository doesn't know yields null, so
     * nothing is prepended.
     */
    private val requestedPuzzle: Puzzle? =
        savedStateHandle.get<String>(ARG_PUZZLE_ID)
            ?.takeIf { it.isNotEmpty() }?.let { repository.byIdOrNull(it) }

    private val queue = ArrayDeque<Puzzle>()
    private var runner: PuzzleRunner? = null
    private var failedThisPuzzle = false
    private var puzzleStartMs: Long = 0

    /** Solution-replay coroutine, cancelled before the board is replaced. */
    private var replayJob: Job? = null

    /** Course-day session counters. */
    private var courseDayPlan: CourseDayPlan? = null
    private var courseFailedAttempts: Int = 0
    private var sessionStartMs: Long = 0

    private val _uiState = MutableStateFlow(PuzzleUiState())
    val uiState: StateFlow<PuzzleUiState> = _uiState.asStateFlow()

    init {
        // A requested puzzle is played first.
        requestedPuzzle?.let { queue.add(it) }
        // The requested puzzle is already in the queue here, so it is played ahead of every mode's
        // own puzzles.
        if (mode.startsWith(MODE_PATH_PREFIX) || isCourseMode) {
            // Curated path / course day: the queue is filled from repository
            // suspend functions, so it must be built in a coroutine BEFORE the first
            // puzzle is dispatched.
            viewModelScope.launch {
                if (isCourseMode) buildCourseQueue() else buildPathQueue()
                refreshStats()
                nextPuzzle()
            }
        } else {
            // Daily / theme / mix are filled synchronously; the stats refresh in the
            // background.
            fillQueue()
            viewModelScope.launch { refreshStats() }
            nextPuzzle()
        }
    }

    /** Loads the course day and queues the puzzles the player hasn't solved yet
     *  (already-solved ones are skipped on resume). */
    private suspend fun buildCourseQueue() {
        sessionStartMs = System.currentTimeMillis()
        val plan = course.day(courseDayN) ?: return
        courseDayPlan = plan
        val solved = repository.solvedPuzzleIds()
        // Slot order is kept. With 5 slots and 2 already solved, 3 are queued and the header reads
        // 2/5.
        val todo = plan.slots.ordered.filterNot { it in solved }
        val puzzles = todo.mapNotNull { course.puzzle(plan, it) }
        queue.addAll(puzzles)
        _uiState.update {
            it.copy(
                courseDay = courseDayN,
                courseSolvedToday = plan.slots.ordered.size - puzzles.size,
                courseTotalToday = plan.slots.ordered.size,
            )
        }
        // finishCourseDay checks the solved ids again and publishes nothing if any slot is still
        // unsolved.
        if (puzzles.isEmpty()) {
            // Every puzzle of the day is already solved: show the day summary.
            finishCourseDay()
        }
    }

    /**
     * Loads the path's curated puzzles and resumes at the first not-yet-solved
     * one, so reopening a path continues where the player left off instead of
     * replaying the already-solved beginning. Falls back to the full list when the
     * player has solved every puzzle of the path (nothing left to resume).
     */
    private suspend fun buildPathQueue() {
        val path = repository.pathById(mode.removePrefix(MODE_PATH_PREFIX)) ?: return
        val solved = repository.solvedPuzzleIds()
        val puzzles = path.puzzles.mapNotNull { repository.byIdOrNull(it) }
        // Resumes at the first unsolved puzzle and keeps everything after it. For [a, c, b] with
        // {a, b} solved, the queue is [c, b].
        val firstUnsolved = puzzles.indexOfFirst { it.id !in solved }
        val resumed = if (firstUnsolved >= 0) puzzles.drop(firstUnsolved) else puzzles
        queue.addAll(resumed)
    }

    fun onSquareTap(square: Square) {
        val ui = _uiState.value
        if (!ui.interactive) return
        val board = ui.board ?: return
        val selected = ui.selected
        // A tap on a highlighted target moves the selected piece. Any other tap reselects, and
        // tapping an empty or opponent square clears the selection.
        if (selected != null && square in ui.legalTargets) {
            attempt(board, selected, square)
        } else {
            select(board, square)
        }
    }

    fun onDragStart(square: Square) {
        val ui = _uiState.value
        if (!ui.interactive) return
        ui.board?.let { select(it, square) }
    }

    fun onDrop(from: Square, to: Square) {
        val ui = _uiState.value
        if (!ui.interactive) return
        ui.board?.let { attempt(it, from, to) }
    }

    fun nextPuzzle() {
        replayJob?.cancel() // stop any in-flight solution replay before swapping the board
        // In course mode a failed puzzle must still be solved: re-queue it at the back.
        if (isCourseMode && _uiState.value.phase == PuzzlePhase.FAILED) {
            _uiState.value.puzzle?.let { queue.addLast(it) }
        }
        if (queue.isEmpty()) {
            if (isCourseMode) {
                // Course queue exhausted: finish the day.
                viewModelScope.launch { finishCourseDay() }
                return
            }
            // Mix and theme refill without end, and daily queues the daily puzzle again.
            fillQueue()
        }
        // If the refill is empty, for example an unknown theme, the previous puzzle stays on
        // screen.
        val next = queue.removeFirstOrNull() ?: return
        // Replacing the runner makes any pending reply for the old puzzle fail its runner identity
        // check.
        val newRunner = PuzzleRunner(next).also { runner = it }

        // retry() leaves this flag set, so a solve after a retry never counts as a first-try
        // solve.
        failedThisPuzzle = false
        // Per-puzzle clock, used for the daily solve time.
        puzzleStartMs = System.currentTimeMillis()
        analytics.track("puzzle_attempted", puzzleParams(next))
        _uiState.value = _uiState.value.copy(
            puzzle = next,
            board = newRunner.board,
            orientation = newRunner.board.sideToMove,
            selected = null,
            legalTargets = emptySet(),
            phase = PuzzlePhase.SOLVING,
            isDaily = mode == MODE_DAILY,
            hintsShown = 0,
            expectedUci = newRunner.expectedUci,
        )
    }

    /** Reveals the next solution hint, capped at [MAX_HINTS]. */
    fun showHint() {
        // With 2 hints shown, another tap stays at 2.
        _uiState.update { it.copy(hintsShown = (it.hintsShown + 1).coerceAtMost(MAX_HINTS)) }
    }

    /** Resets the board to the puzzle start after a failed attempt so it can be retried. */
    fun retry() {
        val activeRunner = runner ?: return
        replayJob?.cancel()
        _uiState.value = _uiState.value.copy(
            board = activeRunner.reset(),
            selected = null,
            legalTargets = emptySet(),
            phase = PuzzlePhase.SOLVING,
            hintsShown = 0,
            expectedUci = activeRunner.expectedUci,
        )
    }

    /** Plays the solution step by step from the start position, ending on the final
     *  position. */
    fun replaySolution() {
        val puzzle = _uiState.value.puzzle ?: return
        val line = SolutionLine.of(puzzle) ?: return
        replayJob?.cancel()
        replayJob = viewModelScope.launch {
            // Per-ply delay from the settings, read once for the whole replay.
            val stepMs = settings.settings.first().solutionStepMs
            // Freeze interaction and show the start position before the first move plays.
            _uiState.update { it.copy(board = line.start, selected = null, legalTargets = emptySet(), phase = if (it.phase == PuzzlePhase.FAILED) PuzzlePhase.FAILED else PuzzlePhase.SOLVED) }
            // Frame 0 is the start position, so each ply's sound compares frame ply-1 with frame
            // ply.
            for (ply in 1..line.lastFrame) {
                delay(stepMs)
                if (_uiState.value.puzzle?.id != puzzle.id) return@launch // navigated away: stop cleanly
                val mv = line.moveAt(ply) ?: return@launch
                val display = line.stateAt(ply)
                soundPlayer.onMove(line.stateAt(ply - 1), mv, display)
                _uiState.update { it.copy(board = display) }
            }
        }
    }

    private fun fillQueue() {
        val puzzles = when {
            mode == MODE_DAILY -> listOf(repository.dailyPuzzle())
            mode.startsWith(MODE_THEME_PREFIX) -> repository.byTheme(mode.removePrefix(MODE_THEME_PREFIX)).shuffled()
            else -> repository.mixPuzzles(_uiState.value.playerRating).shuffled()
        }
        // Shuffling before take(50) gives a random subset when the repository returns more than
        // 50.
        queue.addAll(puzzles.take(QUEUE_SIZE))
    }

    private fun select(board: GameState, square: Square) {
        val piece = board.board[square]
        if (piece == null || piece.color != board.sideToMove) {
            _uiState.value = _uiState.value.copy(selected = null, legalTargets = emptySet())
            return
        }
        _uiState.value = _uiState.value.copy(
            selected = square,
            legalTargets = MoveGestures.legalTargets(board, square),
        )
    }

    private fun attempt(board: GameState, from: Square, to: Square) {
        val ui = _uiState.value
        val puzzle = ui.puzzle ?: return
        val activeRunner = runner ?: return
        val step = activeRunner.attempt(from, to)

        when (step) {
            is PuzzleStep.Illegal -> {
                // Dropping onto or tapping one's own piece is silent, since that is usually a
                // reselection and not a wrong move.
                if (board.board[to]?.color != board.sideToMove) soundPlayer.illegal()
            }
            is PuzzleStep.Wrong -> onWrongMove(puzzle, ui.isDaily)
            is PuzzleStep.Correct -> {
                soundPlayer.onMove(board, step.move, step.board)
                publishBoard(step.board, activeRunner.expectedUci)
                // The reply plays asynchronously, and the board stays published until it arrives.
                scheduleReply(puzzle, activeRunner, step)
            }
            is PuzzleStep.Solved -> {
                // No move sound plays here; completeSolved plays the solved sound.
                publishBoard(step.board, activeRunner.expectedUci)
                completeSolved(puzzle)
            }
        }
    }

    private fun onWrongMove(puzzle: Puzzle, isDaily: Boolean) {
        // Only the first miss per puzzle records a failed attempt, analytics and a course failure.
        // Later misses only play the sound. A re-queued course puzzle starts with a fresh flag, so
        // missing it again counts again.
        if (!failedThisPuzzle) {
            failedThisPuzzle = true
            courseFailedAttempts++
            analytics.track("puzzle_failed", puzzleParams(puzzle))
            viewModelScope.launch {
                repository.onAttempt(puzzle, false, isDaily)
                refreshStats()
            }
        }
        soundPlayer.puzzleFailed()
        // Keep the board showing the mistake; FAILED stops interaction and the miss
        // resets the session streak.
        _uiState.update { it.copy(selected = null, legalTargets = emptySet(), phase = PuzzlePhase.FAILED, sessionStreak = 0) }
    }

    private fun scheduleReply(puzzle: Puzzle, activeRunner: PuzzleRunner, step: PuzzleStep.Correct) {
        viewModelScope.launch {
            activeRunner.playReplyAfterDelay(
                step,
                { runner === activeRunner && _uiState.value.board === step.board },
                { before, move, after -> soundPlayer.onMove(before, move, after) },
                { afterReply -> publishBoard(afterReply, activeRunner.expectedUci) },
                { completeSolved(puzzle) },
            )
        }
    }

    /**
     * Hints reset on every published board because they refer to the expected move, which changes
     * after each ply.
     */
    private fun publishBoard(board: GameState, expectedUci: String?) {
        _uiState.value = _uiState.value.copy(
            board = board,
            selected = null,
            legalTargets = emptySet(),
            hintsShown = 0,
            expectedUci = expectedUci,
        )
    }

    private fun completeSolved(puzzle: Puzzle) {
        analytics.track("puzzle_solved", puzzleParams(puzzle))
        soundPlayer.puzzleSolved()
        _uiState.value = _uiState.value.copy(
            phase = PuzzlePhase.SOLVED,
            // Session streak: +1 on a clean solve; a miss on the puzzle resets it
            // (onWrongMove).
            sessionStreak = if (failedThisPuzzle) _uiState.value.sessionStreak else _uiState.value.sessionStreak + 1,
        )
        viewModelScope.launch {
            // Only a first-try solve updates rating, daily time and training minutes. A course
            // puzzle solved after a miss still records course progress.
            if (!failedThisPuzzle) {
                repository.onAttempt(puzzle, true, _uiState.value.isDaily)
                val today = PuzzleRepository.todayEpochDay()
                // First-try solve of the daily puzzle: record the solve time.
                if (_uiState.value.isDaily) {
                    // Truncated to whole seconds: 83,450 ms gives 83. The time includes the
                    // opponent reply delays.
                    val seconds = ((System.currentTimeMillis() - puzzleStartMs) / 1000).toInt()
                    morning.recordDailySolveSeconds(today, seconds)
                }
                // Credit today's training minutes for the solve.
                morning.addProgressMinutes(today, PUZZLE_GOAL_MINUTES)
            } else if (isCourseMode) {
                // Solved after a miss: only the course progress is recorded.
                repository.recordCourseSolve(puzzle)
            }
            if (isCourseMode) {
                // Counts every course solve, clean or not, so the header matches the queue
                // draining.
                _uiState.update { it.copy(courseSolvedToday = it.courseSolvedToday + 1) }
            }
            refreshStats()
        }
    }

    /**
     * Finalises a completed course day: marks it completed if it wasn't already and
     * publishes the end-of-day summary. Derives the "all done" signal from solve
     * state (not a queue flag) so re-entering a finished day re-shows the summary.
     */
    private suspend fun finishCourseDay() {
        // The cached plan is used when present; otherwise the day is reloaded.
        val plan = courseDayPlan ?: course.day(courseDayN) ?: return
        val solved = repository.solvedPuzzleIds()
        if (plan.slots.ordered.any { it !in solved }) return // day not finished yet
        course.markDayCompletedIfNew(courseDayN)
        // Counts only this session's time since buildCourseQueue started, not earlier sessions of
        // the same day.
        val solveTime = ((System.currentTimeMillis() - sessionStartMs) / 1000).toInt()
        _uiState.update {
            it.copy(
                courseSummary = CourseDaySummary(
                    courseDayN,
                    plan.slots.ordered.size,
                    courseFailedAttempts,
                    solveTime,
                    course.currentStreak(),
                    plan.milestone,
                ),
            )
        }
    }

    /**
     * Analytics receive only the rating band, never the puzzle id.
     */
    private fun puzzleParams(puzzle: Puzzle) = mapOf("rating_band" to AnalyticsEvents.ratingBand(puzzle.rating))

    private suspend fun refreshStats() {
        val newRating = repository.playerRating()
        val newStreak = repository.dailyStreak()
        _uiState.update { it.copy(playerRating = newRating, dailyStreak = newStreak) }
    }

    companion object {
        const val MODE_MIX = "mix"
        const val MODE_DAILY = "daily"
        const val MODE_THEME_PREFIX = "theme:"
        const val MODE_PATH_PREFIX = "path:"

        /**
         * Course mode: `course:{dayN}` solves one day of the course.
         */
        const val MODE_COURSE_PREFIX = "course:"
        const val ARG_MODE = "mode"
        const val ARG_PUZZLE_ID = "puzzleId"
        private const val QUEUE_SIZE = 50

        /** Training minutes credited per solved puzzle. */
        private const val PUZZLE_GOAL_MINUTES = 1

        /** Maximum number of hints per puzzle. */
        private const val MAX_HINTS = 2
    }
}
