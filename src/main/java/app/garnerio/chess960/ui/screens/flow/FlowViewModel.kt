/*
 * Runs an endless chain of puzzles and keeps all screen state in one MutableStateFlow, which
 * SolutionReview and FailFeedback read and write through lambdas. Each puzzle is fetched (or taken
 * from a prefetch) in showNext, wrapped in a PuzzleRunner that judges board input, and ended by
 * finishPuzzle, which accepts only the first verdict while the phase is SOLVING. A verdict updates
 * counters and the streak at once, then applies the rating change, logging and analytics in a
 * coroutine. It then either schedules the next puzzle or opens the solution review. Screen stop
 * and start hold and restore the per-puzzle timer and any pending advance, and onExit saves the
 * session counters once as a summary.
 */
package app.garnerio.chess960.ui.screens.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.analytics.FlowAnalytics
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.core.PuzzleRunner
import app.garnerio.chess960.core.PuzzleStep
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.core.playReplyAfterDelay
import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.Puzzle
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.FlowSessionEntity
import app.garnerio.chess960.engine.EngineService
import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.chess960.flow.FlowEngine
import app.garnerio.chess960.flow.FlowGoal
import app.garnerio.chess960.flow.FlowOutcome
import app.garnerio.chess960.flow.FlowPuzzle
import app.garnerio.chess960.flow.FlowRepository
import app.garnerio.chess960.ui.MoveGestures
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * The Flow trainer: a chain of puzzles solved one after another. A solved
 * puzzle advances automatically; a mistake, timeout or reveal opens the
 * solution review before the next puzzle. A session summary is published
 * on exit.
 */
@HiltViewModel
class FlowViewModel @Inject constructor(
    private val repository: FlowRepository,
    private val course: CourseRepository,
    private val sound: SoundPlayer,
    private val settings: SettingsRepository,
    private val analytics: AnalyticsTracker,
    private val engineService: EngineService
) : ViewModel() {

    /**
     * Single source of truth for the screen; every helper changes it through update so concurrent
     * writers do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(FlowUiState())
    val uiState: StateFlow<FlowUiState> = _uiState.asStateFlow()

    /**
     * The review reads the step duration from settings each time it asks. When its automatic
     * playback ends, the next puzzle follows 4000 ms later through the shared advanceJob.
     */
    private val review = SolutionReview(
        scope = viewModelScope,
        sound = sound,
        state = { _uiState.value },
        update = { transform -> _uiState.update(transform) },
        stepMs = { settings.settings.first().solutionStepMs },
        onAutoFinished = { scheduleAdvance(4000) }
    )
    /**
     * Wrong-move feedback analyses positions with a 250 ms engine search and writes its result
     * into the same UI state.
     */
    private val failFeedback = FailFeedback(
        scope = viewModelScope,
        analyze = { fen -> engineService.analyze(fen, movetimeMs = 250) },
        contentLanguage = { course.contentLanguage() },
        state = { _uiState.value },
        update = { transform -> _uiState.update(transform) }
    )

    /**
     * Replaced for each puzzle in showNext; attempt does nothing while it is null, before the
     * first puzzle arrives.
     */
    private var runner: PuzzleRunner? = null
    private var current: FlowPuzzle? = null
    /**
     * Filled by prefetchNext and consumed and cleared by showNext, so at most one puzzle is held
     * ahead.
     */
    private var prefetched: FlowPuzzle? = null
    /**
     * At most one pending advance exists: scheduleAdvance and advanceNow cancel the previous job
     * before storing a new one.
     */
    private var advanceJob: Job? = null
    private var replyJob: Job? = null
    private var packFetchJob: Job? = null
    private var prefetchJob: Job? = null

    // --- session accumulators (one flow_session row on exit) ---
    private val sessionStartMs = System.currentTimeMillis()
    /**
     * startRating and peakRating are set in init from the repository before the first puzzle is
     * shown; the session rating delta is measured against startRating.
     */
    private var startRating = 0
    private var peakRating = 0
    private var solved = 0
    private var failed = 0
    private var skipped = 0
    /**
     * Highest streak reached this session, raised in countOutcome and saved with the session
     * summary.
     */
    private var bestStreak = 0
    // set when the hero played a wrong move in the current puzzle
    private var mistakeMade = false
    /**
     * Set once by onExit; showNext returns early afterwards, so no new puzzle appears after the
     * session ends.
     */
    private var sessionEnded = false

    // per-puzzle timer, held while the screen is stopped
    private var timerJob: Job? = null
    /**
     * Start of the current puzzle; onScreenStart moves it forward by the stopped time, so elapsed
     * times exclude time spent stopped.
     */
    private var shownAtMs = 0L
    /**
     * Zero means not stopped; onScreenStart returns early on zero, so a start without a preceding
     * stop changes nothing.
     */
    private var pausedAtMs = 0L // when the screen was stopped; stopped time is not counted

    // move-quality badges and the timer setting, read from settings per puzzle
    private var qualityOn = true
    /**
     * Holds the timer setting read for the last shown puzzle and is reported to analytics when the
     * session ends.
     */
    private var qualityTimerOnThisSession = true

    init {
        // The rating is loaded first so peakRating starts from it, and the onboarding step is set
        // before the first puzzle is shown.
        viewModelScope.launch {
            val state = repository.state()
            startRating = state.rating
            peakRating = startRating
            FlowAnalytics.sessionStart(analytics)
            maybeShowOnboarding()
            showNext()
        }
    }

    /** The first-use tour shows once; finishing it persists a settings flag. */
    private suspend fun maybeShowOnboarding() {
        if (settings.settings.first().flowOnboardingDone) return
        _uiState.update { it.copy(onboardingStep = 1) }
    }

    /**
     * Steps run from 1 to ONBOARDING_STEPS: at step 3 a tap moves to 4, and at step 4 the tour
     * closes (step 0) and the done flag is persisted so maybeShowOnboarding skips it next time.
     */
    fun onOnboardingNext() {
        val step = _uiState.value.onboardingStep
        if (step >= ONBOARDING_STEPS) {
            _uiState.update { it.copy(onboardingStep = 0) }
            viewModelScope.launch { settings.setFlowOnboardingDone() }
        } else {
            _uiState.update { it.copy(onboardingStep = step + 1) }
        }
    }

    /** Swipe: skips the puzzle while solving, advances on the result card. */
    fun onSwipeNext() {
        // In any other phase, such as EMPTY, a swipe is ignored.
        when (_uiState.value.phase) {
            FlowPhase.SOLVING -> finishPuzzle(FlowOutcome.SKIP)
            FlowPhase.SOLVED, FlowPhase.FAILED -> advanceNow()
            else -> {}
        }
    }

    fun onNextClick() {
        val ui = _uiState.value
        if (ui.phase == FlowPhase.SOLVED || ui.phase == FlowPhase.FAILED) advanceNow()
    }

    /** With the solution review open, a tap cancels the pending advance and
     *  steps the review forward instead of advancing. */
    fun onTapAdvance() {
        val ui = _uiState.value
        if (ui.phase != FlowPhase.SOLVED && ui.phase != FlowPhase.FAILED) return
        // A non-null solution means the review is open; a tap then controls the review, and the
        // puzzle only advances once the review schedules it.
        if (ui.solution != null) {
            advanceJob?.cancel()
            review.stepForward()
        } else {
            advanceNow()
        }
    }

    fun onRevealSolution() {
        val ui = _uiState.value
        when {
            // While solving, a reveal ends the puzzle as REVEAL and afterOutcome opens the review;
            // afterwards it replays an open review or opens one.
            ui.phase == FlowPhase.SOLVING -> finishPuzzle(FlowOutcome.REVEAL)
            // Solution review open: replay it.
            ui.solution != null -> {
                advanceJob?.cancel()
                review.replay()
            }
            // Otherwise open the review without a start delay.
            else -> {
                advanceJob?.cancel()
                ui.puzzle?.let { review.open(it, course.contentLanguage(), 0) }
            }
        }
    }

    /** Play/pause of the solution review; cancels the pending advance. */
    fun onSolutionPlayPause() {
        advanceJob?.cancel()
        review.playPause()
    }

    fun onSolutionSeek(frame: Int) {
        advanceJob?.cancel()
        review.seek(frame)
    }

    // --- input ---

    fun onSquareTap(square: Square) {
        // A second tap on a legal target of the selected piece plays the move; any other tap
        // reselects or clears the selection.
        val ui = _uiState.value
        if (!ui.interactive) return
        val board = ui.board ?: return
        val selected = ui.selected
        if (selected != null && square in ui.legalTargets) {
            attempt(board, selected, square)
        } else {
            select(board, square)
        }
    }

    fun onDragStart(square: Square) {
        val ui = _uiState.value
        if (ui.interactive) ui.board?.let { select(it, square) }
    }

    fun onDrop(from: Square, to: Square) {
        val ui = _uiState.value
        if (ui.interactive) ui.board?.let { attempt(it, from, to) }
    }

    private fun select(board: GameState, square: Square) {
        // Only pieces of the side to move can be selected; tapping an empty square or an opponent
        // piece clears the selection and its targets.
        val piece = board.board[square]
        _uiState.update {
            if (piece != null && piece.color == board.sideToMove) {
                it.copy(selected = square, legalTargets = MoveGestures.legalTargets(board, square))
            } else {
                it.copy(selected = null, legalTargets = emptySet())
            }
        }
    }

    private fun attempt(board: GameState, from: Square, to: Square) {
        // The runner decides the result; this method turns each PuzzleStep into sounds, board
        // updates and the puzzle verdict.
        val active = runner ?: return
        when (val step = active.attempt(from, to)) {
            PuzzleStep.Illegal -> {
                // A move onto an own piece gets no illegal cue.
                if (board.board[to]?.color != board.sideToMove) sound.illegal()
            }
            is PuzzleStep.Wrong -> {
                mistakeMade = true
                // The runner's index halved is passed as the hero-move index; for example, an
                // index of 4 gives 2.
                val heroIdx = active.index / 2
                // A wrong move fails the puzzle and publishes the wrong-move feedback.
                finishPuzzle(FlowOutcome.FAIL)
                // Runs after finishPuzzle, so the feedback writes onto a state whose phase is
                // already FAILED.
                failFeedback.publish(board, step.move, heroIdx, qualityOn)
            }
            is PuzzleStep.Solved -> {
                // The final hero move: both its squares are marked as success before onSolved
                // decides the verdict.
                publishBoard(
                    step.board,
                    listOf(VisualMove(step.move.from, step.move.to)),
                    success = setOf(step.move.from, step.move.to)
                )
                // Here the runner has already advanced past the move, so (index - 1) / 2 is used;
                // for example, an index of 5 gives hero move 2.
                showHeroBadge(step.move.to, (active.index - 1) / 2)
                onSolved()
            }
            is PuzzleStep.Correct -> {
                sound.onMove(board, step.move, step.board)
                publishBoard(step.board, listOf(VisualMove(step.move.from, step.move.to)))
                showHeroBadge(step.move.to, (active.index - 1) / 2)
                // The reply plays only if this runner is still active and the board object has not
                // been replaced, so a fail, timeout or new puzzle in the meantime stops it.
                val expected = step.board
                // Kept so finishPuzzle and showNext can cancel a reply still waiting on its delay.
                replyJob = viewModelScope.launch {
                    active.playReplyAfterDelay(
                        step,
                        isCurrent = { runner === active && _uiState.value.board === expected },
                        sound = { b, m, a -> sound.onMove(b, m, a) },
                        publish = { after ->
                            publishBoard(after, listOf(VisualMove(step.reply.from, step.reply.to)))
                        },
                        onFinished = { onSolved() }
                    )
                }
            }
        }
    }

    /** Shows the move-quality badge on the hero's move, taken from the
     *  puzzle's per-move explanation. */
    private fun showHeroBadge(square: Square, heroIdx: Int) {
        // The explanation list is indexed by hero move. Its "class" entry must match a MoveClass
        // commentKey, and if any link in that chain is missing, no badge is shown.
        if (!qualityOn) return
        val puzzle = _uiState.value.puzzle ?: return
        val cls = puzzle.explain?.why?.getOrNull(heroIdx)?.get("class") ?: return
        val moveClass = MoveClass.entries.firstOrNull { it.commentKey == cls } ?: return
        _uiState.update {
            it.copy(moveBadge = FlowMoveBadge(square, moveClass))
        }
    }

    /** Publishes a new board with its move arrows and success squares and
     *  clears the selection. */
    private fun publishBoard(
        board: GameState,
        lastMove: List<VisualMove> = emptyList(),
        success: Set<Square> = emptySet()
    ) {
        // Clearing selection and targets here keeps a stale selection from pointing into the new
        // position.
        _uiState.update {
            it.copy(
                board = board,
                selected = null,
                legalTargets = emptySet(),
                lastMove = lastMove,
                successSquares = success
            )
        }
    }

    internal fun onSolved() {
        // elapsed excludes stopped time because onScreenStart shifts shownAtMs.
        val elapsed = System.currentTimeMillis() - shownAtMs
        // One ply is assumed when no runner exists.
        val plies = runner?.plies ?: 1
        // FlowEngine.outcomeOf turns the time and length of the solve into the verdict passed to
        // finishPuzzle.
        finishPuzzle(FlowEngine.outcomeOf(false, false, elapsed, plies))
    }

    // --- one verdict per puzzle ---

    internal fun finishPuzzle(outcome: FlowOutcome) {
        // Only the first verdict counts: a later timeout, a finished reply or a swipe arriving
        // after the phase left SOLVING is ignored.
        if (_uiState.value.phase != FlowPhase.SOLVING) return
        replyJob?.cancel()
        timerJob?.cancel()
        // Clearing the held timer keeps onScreenStart from restarting a timer for a finished
        // puzzle.
        timerPausedLeftMs = null
        val puzzle = current?.puzzle
        // A snapshot taken now, because showNext may replace current and runner before
        // applyOutcome reads them; a missing puzzle gives an empty id and zero rating.
        val finished = FinishedPuzzle(
            id = puzzle?.id ?: "",
            rating = puzzle?.rating ?: 0,
            group = current?.group ?: "",
            plies = runner?.plies ?: 0,
            elapsedMs = System.currentTimeMillis() - shownAtMs
        )
        // Only FAST and SLOW count as solved; every other outcome shows the FAILED phase.
        val solvedNow = outcome == FlowOutcome.FAST || outcome == FlowOutcome.SLOW
        // Runs before the state update because it increments solved, which the update copies into
        // sessionSolved, and reads the old streak.
        val streak = countOutcome(outcome, solvedNow)
        val type = puzzle?.types?.firstOrNull()
        _uiState.update { state ->
            state.copy(
                phase = if (solvedNow) FlowPhase.SOLVED else FlowPhase.FAILED,
                selected = null,
                legalTargets = emptySet(),
                streak = streak,
                sessionSolved = solved,
                typeName = type?.let { course.typeName(it) },
                typeDesc = type?.let { course.typeDesc(it) },
                timerTotalMs = null,
                timerEndsAtMs = null,
                timerWarning = false,
                timedOut = outcome == FlowOutcome.TIMEOUT,
                mistake = outcome == FlowOutcome.FAIL
            )
        }
        // Rating update, logging and analytics run in applyOutcome.
        viewModelScope.launch { applyOutcome(outcome, finished) }
        // applyOutcome runs in a coroutine after the state already holds the new streak, so the
        // streak it passes to the repository includes this verdict.
        afterOutcome(outcome, puzzle)
    }

    /**
     * TIMEOUT and REVEAL both count as skipped. The streak grows only on a solve: a streak of 2
     * becomes 3, and any other outcome resets it to 0. A milestone streak plays the milestone
     * sound instead of the solved sound.
     */
    private fun countOutcome(outcome: FlowOutcome, solvedNow: Boolean): Int {
        when (outcome) {
            FlowOutcome.FAST, FlowOutcome.SLOW -> solved++
            FlowOutcome.FAIL -> {
                failed++; sound.puzzleFailed()
            }
            FlowOutcome.SKIP -> skipped++
            FlowOutcome.TIMEOUT -> {
                skipped++; sound.timerOut()
            }
            FlowOutcome.REVEAL -> skipped++
        }
        val streak = if (solvedNow) _uiState.value.streak + 1 else 0
        bestStreak = max(bestStreak, streak)
        if (solvedNow) {
            if (streak in Constants.FLOW_STREAK_MILESTONES) sound.streakMilestone() else sound.puzzleSolved()
        }
        return streak
    }

    /**
     * A solve advances after the default 1200 ms, a skip advances at once, and a fail, timeout or
     * reveal opens the solution review, with a 1200 ms start delay after a fail or timeout.
     */
    private fun afterOutcome(outcome: FlowOutcome, puzzle: Puzzle?) {
        when (outcome) {
            FlowOutcome.FAST, FlowOutcome.SLOW -> scheduleAdvance()
            FlowOutcome.FAIL, FlowOutcome.TIMEOUT -> {
                // Failures show the solution review, then the next puzzle.
                puzzle?.let { review.open(it, course.contentLanguage(), startDelayMs = 1200) }
                scheduleAdvanceIfNoReview()
            }
            FlowOutcome.SKIP -> advanceNow()
            FlowOutcome.REVEAL -> {
                puzzle?.let { review.open(it, course.contentLanguage(), startDelayMs = 0) }
                scheduleAdvanceIfNoReview()
            }
        }
    }

    /**
     * If opening the review left no solution in the state, the next puzzle follows after 4000 ms;
     * otherwise the review's onAutoFinished schedules it.
     */
    private fun scheduleAdvanceIfNoReview() {
        if (_uiState.value.solution == null) scheduleAdvance(delayMs = 4000)
    }

    /**
     * Suspends on repository calls while the result card is shown. It stores the rating change and
     * raises peakRating, logs the result, and sends analytics. It then sets the trend arrow and
     * starts a prefetch only after the new rating is stored.
     */
    private suspend fun applyOutcome(outcome: FlowOutcome, puzzle: FinishedPuzzle) {
        val streakNow = _uiState.value.streak
        val delta = repository.onOutcome(outcome, streakNow)
        val state = repository.state()
        peakRating = max(peakRating, state.rating)
        repository.logOutcome(
            puzzleId = puzzle.id,
            outcome = outcome,
            elapsedMs = puzzle.elapsedMs,
            plies = puzzle.plies,
            newRating = state.rating
        )
        FlowAnalytics.puzzleResult(
            analytics,
            puzzleRating = puzzle.rating,
            group = puzzle.group,
            outcome = outcome,
            elapsedMs = puzzle.elapsedMs,
            plies = puzzle.plies
        )
        // The level-up sound plays only on a FAST solve that raised the rating and is not a
        // milestone streak, so it does not overlap the milestone sound from countOutcome.
        if (delta > 0 && outcome == FlowOutcome.FAST &&
            streakNow !in Constants.FLOW_STREAK_MILESTONES
        ) {
            sound.levelUp()
        }
        _uiState.update {
            // A positive delta shows UP, a negative one DOWN, and zero NONE.
            it.copy(trend = if (delta > 0) FlowTrend.UP else if (delta < 0) FlowTrend.DOWN else FlowTrend.NONE)
        }
        // Prefetch the next puzzle.
        prefetchNext()
    }

    // --- rally chaining ---

    private fun scheduleAdvance(delayMs: Long = 1200) {
        // Cancelling first means a later schedule replaces an earlier one; for example, a tap
        // during review cancels the review's pending 4000 ms advance.
        advanceJob?.cancel()
        advanceJob = viewModelScope.launch {
            delay(delayMs)
            advanceNow()
        }
    }

    /**
     * showNext runs inside advanceJob, so cancelling advanceJob also stops a fetch in progress.
     */
    internal fun advanceNow() {
        advanceJob?.cancel()
        advanceJob = viewModelScope.launch { showNext() }
    }

    /** Fetches more puzzle packs in the background, one fetch at a time. */
    private fun ensurePacksForLevel() {
        // While a fetch is active, further calls are ignored.
        if (packFetchJob?.isActive == true) return
        packFetchJob = viewModelScope.launch { repository.prefetchPacks() }
    }

    private fun prefetchNext() {
        // Skips the call while a puzzle is already held or being fetched, so the two never race to
        // fill prefetched.
        if (prefetched != null || prefetchJob?.isActive == true) return
        prefetchJob = viewModelScope.launch { prefetched = repository.next() }
    }

    /**
     * Waits for any prefetch in flight, so the same puzzle is not fetched twice. It uses the
     * prefetched puzzle or fetches one, and with none available it switches to the EMPTY phase.
     */
    private suspend fun showNext() {
        if (sessionEnded) return
        prefetchJob?.join()
        val next = prefetched ?: repository.next()
        prefetched = null
        if (next == null) {
            _uiState.update { it.copy(phase = FlowPhase.EMPTY) }
            return
        }
        current = next
        // The pool ran thin: fetch more packs in the background.
        if (next.poolThin) ensurePacksForLevel()
        repository.logShown(next.puzzle.id, next.group, next.comfort)
        // From here on, attempt judges moves against this runner, and the old runner's pending
        // reply fails its identity check.
        val active = PuzzleRunner(next.puzzle).also { runner = it }
        replyJob?.cancel()
        timerJob?.cancel()
        timerPausedLeftMs = null
        // Per-puzzle state from the previous puzzle is cleared so no stopped time, held timer or
        // mistake carries over.
        pausedAtMs = 0L
        mistakeMade = false
        shownAtMs = System.currentTimeMillis()
        // Settings are read for each puzzle, so a changed move-quality or timer setting applies
        // from the next puzzle on.
        val flowSettings = settings.settings.first()
        qualityOn = flowSettings.moveQuality
        val timerOn = flowSettings.flowTimerEnabled
        qualityTimerOnThisSession = timerOn
        // Per-puzzle time limit, only when the timer is enabled.
        val limit = if (timerOn) FlowEngine.timerLimitMs(active.plies) else null
        // For example, a puzzle shown at 10_000 ms with a 30_000 ms limit ends at 40_000 ms.
        val endsAt = limit?.let { shownAtMs + it }
        _uiState.update {
            // The solution review resets its per-puzzle state on the new state.
            review.reset(
                it.copy(
                    phase = FlowPhase.SOLVING,
                    puzzle = next.puzzle,
                    board = active.board,
                    orientation = active.heroSide,
                    selected = null,
                    legalTargets = emptySet(),
                    goal = FlowGoal.of(next.puzzle),
                    lastMove = emptyList(),
                    successSquares = emptySet(),
                    typeName = null,
                    typeDesc = null,
                    timerTotalMs = limit,
                    timerEndsAtMs = endsAt,
                    timerWarning = false,
                    timedOut = false,
                    mistake = false,
                    moveBadge = null,
                    refuteText = null,
                    failLossPending = false,
                    failLossCp = null
                )
            )
        }
        // With the timer disabled, endsAt is null and no timer job starts.
        endsAt?.let { runTimer(it) }
    }

    /** Remaining timer time while the screen is stopped; restored on start. */
    private var timerPausedLeftMs: Long? = null

    /** Set when a pending advance was held at stop; rescheduled on start. */
    private var advancePaused = false

    /**
     * Example: with the timer ending at 40_000 ms and a stop at 32_000 ms, 8_000 ms are held, and
     * an already overdue timer holds 0.
     */
    fun onScreenStop() {
        review.pause()
        // Stopped time is tracked only while solving. The review is paused in every phase, and a
        // pending advance is held until start.
        if (_uiState.value.phase != FlowPhase.SOLVING) {
            if (advanceJob?.isActive == true) {
                advanceJob?.cancel()
                advancePaused = true
            }
            return
        }
        pausedAtMs = System.currentTimeMillis()
        val endsAt = _uiState.value.timerEndsAtMs ?: return
        timerJob?.cancel()
        timerPausedLeftMs = (endsAt - System.currentTimeMillis()).coerceAtLeast(0)
    }

    /**
     * A held advance restarts with the default 1200 ms delay, whatever delay it had before the
     * stop.
     */
    fun onScreenStart() {
        if (advancePaused) {
            advancePaused = false
            scheduleAdvance()
        }
        if (pausedAtMs == 0L) return
        if (_uiState.value.phase == FlowPhase.SOLVING) {
            // Example: stopped at 20_000 ms and started at 50_000 ms, shownAtMs moves forward by
            // 30_000 ms.
            shownAtMs += System.currentTimeMillis() - pausedAtMs
        }
        pausedAtMs = 0L
        val left = timerPausedLeftMs ?: return
        timerPausedLeftMs = null
        // If the puzzle ended while stopped, the held time is dropped and no timer restarts.
        if (_uiState.value.phase != FlowPhase.SOLVING) return
        val endsAt = System.currentTimeMillis() + left
        _uiState.update { it.copy(timerEndsAtMs = endsAt) }
        runTimer(endsAt)
    }

    /**
     * Example: ending at 40_000 ms with the time now at 10_000 ms, it waits 25_000 ms. It then
     * warns and ticks each second, and the last wait is shortened to the time left.
     */
    private fun runTimer(endsAt: Long) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Last 5 s: set the warning flag and tick once per second.
            delay((endsAt - 5000 - System.currentTimeMillis()).coerceAtLeast(0))
            // A puzzle finished during the wait gets no warning and no timeout.
            if (_uiState.value.phase != FlowPhase.SOLVING) return@launch
            _uiState.update { it.copy(timerWarning = true) }
            while (true) {
                val left = endsAt - System.currentTimeMillis()
                if (left <= 0) break
                sound.timerTick()
                delay(minOf(TICK_MS, left))
            }
            // Ignored by finishPuzzle if another verdict came first.
            finishPuzzle(FlowOutcome.TIMEOUT)
        }
    }

    // --- exit / session summary ---

    /** Ends the session once: cancels pending work, counts a puzzle in
     *  progress as a skip and saves the session summary. */
    fun onExit() {
        // Runs only once; the pending jobs are cancelled so no advance, timer, reply or fetch
        // outlives the session.
        if (sessionEnded) return
        sessionEnded = true
        advanceJob?.cancel()
        timerJob?.cancel()
        replyJob?.cancel()
        review.cancel()
        prefetchJob?.cancel()
        packFetchJob?.cancel()
        viewModelScope.launch {
            if (_uiState.value.phase == FlowPhase.SOLVING) {
                // A puzzle still being solved counts as a skip through applyOutcome directly, not
                // finishPuzzle, so no advance or review is started.
                skipped++
                applyOutcome(
                    FlowOutcome.SKIP,
                    FinishedPuzzle(
                        id = current?.puzzle?.id ?: "",
                        rating = current?.puzzle?.rating ?: 0,
                        group = current?.group ?: "",
                        plies = runner?.plies ?: 0,
                        elapsedMs = System.currentTimeMillis() - shownAtMs
                    )
                )
            }
            // Runs after applyOutcome, so the summary includes the skip's rating change.
            closeSession()
        }
    }

    /**
     * The rating delta is measured from the session start; for example, 1500 at start and 1530 now
     * gives +30.
     */
    private suspend fun closeSession() {
        val state = repository.state()
        val durationMs = System.currentTimeMillis() - sessionStartMs
        val delta = state.rating - startRating
        repository.saveSession(
            FlowSessionEntity(
                startedAt = sessionStartMs,
                durationMs = durationMs,
                solved = solved,
                failed = failed,
                skipped = skipped,
                ratingDelta = delta,
                peakRating = peakRating,
                bestStreak = bestStreak
            )
        )
        FlowAnalytics.sessionEnd(
            analytics,
            solved = solved,
            failed = failed,
            skipped = skipped,
            durationMs = durationMs,
            ratingDelta = delta,
            timerEnabled = qualityTimerOnThisSession
        )
        _uiState.update {
            it.copy(
                summary = FlowSummary(
                    solved = solved,
                    failed = failed,
                    skipped = skipped,
                    bestStreak = bestStreak,
                    durationMs = durationMs,
                    ratingDelta = delta,
                    rating = state.rating,
                    bestRatingEver = state.bestRating,
                    accuracyPercent = accuracy()
                )
            )
        }
    }

    /** Session accuracy: solved puzzles in percent of solved and failed ones. */
    private fun accuracy(): Int {
        // Skips are left out, and integer division truncates: 7 solved and 3 failed give 70, while
        // 2 and 1 give 66.
        val attempted = solved + failed
        return if (attempted == 0) 0 else solved * 100 / attempted
    }

    private companion object {
        /**
         * Number of onboarding steps; onOnboardingNext closes the tour when this step is reached.
         */
        const val ONBOARDING_STEPS = 4
        const val TICK_MS = 1000L
    }
}
