/*
 * Runs one local two-player game on a single device: taps, drags and dialog choices arrive through
 * onEvent, go to a LocalGameSession, and every resulting move effect goes through publish. A
 * coroutine ticks the session every 100 ms so clock flags settle without user input. publish is
 * the single path that copies session state into the UI flow, rotates the board, hands off the
 * finished game once, asks maybeComment for a commentary line and plays the matching sound.
 * Settings arrive from the repository and also rebuild the commentary controller.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.GameHandoff
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.learn.commentary.CommentaryBubble
import app.garnerio.chess960.learn.commentary.CommentaryContext
import app.garnerio.chess960.learn.commentary.CommentaryController
import app.garnerio.chess960.learn.commentary.CommentaryControllerFactory
import app.garnerio.chess960.learn.commentary.CommentaryEvent
import app.garnerio.chess960.learn.commentary.GameCommentary
import app.garnerio.chess960.learn.commentary.MoveFacts
import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.PieceType
import app.garnerio.rules.clock.ClockState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Owns the local-game state machine (the [LocalGameSession]) and drives the
 * clock with a polling ticker, exposing a single [GameUiState] for the screen.
 * ViewModel methods are thin — they translate UI events to session calls.
 */
@HiltViewModel
class GameViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val settingsRepository: SettingsRepository,
    private val soundPlayer: SoundPlayer,
    private val handoff: GameHandoff,
    private val commentaryFactory: CommentaryControllerFactory,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /**
     * Navigation arguments, with fallbacks when absent; sp falls back to 518 and is handed to
     * GameState.initial and to the finish handoff.
     */
    private val sp: Int = savedStateHandle[ARG_SP] ?: 518
    private val initialSec: Int = savedStateHandle[ARG_INITIAL_SEC] ?: DEFAULT_INITIAL_SEC
    private val incrementSec: Int = savedStateHandle[ARG_INCREMENT_SEC] ?: DEFAULT_INCREMENT_SEC

    /**
     * Times are converted from seconds to milliseconds, e.g. the defaults 300 s and 3 s become
     * 300000 ms and 3000 ms.
     */
    private val session = LocalGameSession(
        initialGame = GameState.initial(sp),
        initialClock = ClockState.initial(initialSec * 1000L, incrementSec * 1000L),
    )

    private val _uiState = MutableStateFlow(
        GameUiState(session = session.state, nowMs = now(), sp = sp),
    )
    val uiState: StateFlow<GameUiState> = _uiState.asStateFlow()

    // Commentary bubbles shown during the local match.
    private val _commentary = MutableStateFlow<CommentaryBubble?>(null)
    val commentary: StateFlow<CommentaryBubble?> = _commentary.asStateFlow()
    /**
     * Used only until the first settings emission replaces it through the factory.
     */
    private var commentator: CommentaryController = CommentaryController(
        viewModelScope,
        null,
        "",
        _commentary,
    )
    private var commentaryStarted = false
    /**
     * Starts at -1 so it differs from a move count of zero on the first real move.
     */
    private var lastCommentMove = -1L
    private var lowTimeCommented = false
    private var endCommented = false

    init {
        analytics.track("game_started", mapOf("mode" to "local"))
        soundPlayer.gameStart()
        viewModelScope.launch {
            // Every settings emission updates the UI state and builds a fresh commentator from the
            // new settings.
            settingsRepository.settings.collect { saved ->
                _uiState.value = _uiState.value.copy(settings = saved)
                commentator = commentaryFactory.build(
                    viewModelScope,
                    saved,
                    CommentaryContext.CASUAL,
                    _commentary,
                )
                // Re-emissions after a settings change must not announce the game start again.
                if (!commentaryStarted) {
                    commentaryStarted = true
                    commentator.emit(CommentaryEvent.GAME_START, 0)
                }
            }
        }
        // Polling ticker (~10Hz). Settles flags locally and triggers sounds.
        viewModelScope.launch {
            // Stops when viewModelScope is cancelled; a 100 ms delay gives about ten publishes per
            // second.
            while (isActive) {
                delay(100)
                publish(session.tick(now()))
            }
        }
    }

    fun onEvent(event: GameEvent) {
        // One timestamp per event, so the session and the published state agree on the time.
        val now = now()
        when (event) {
            is GameEvent.SquareTapped -> publish(session.onSquareTap(event.square, now, autoQueen()))
            is GameEvent.DragStarted -> {
                // Drag start yields no effect, but publish still pushes the changed selection to
                // the UI.
                session.onDragStart(event.square)
                publish(MoveEffect.NONE)
            }
            is GameEvent.Dropped -> publish(session.onDrop(event.from, event.to, now, autoQueen()))
            is GameEvent.PromotionChosen -> publish(session.choosePromotion(event.type, now))
            GameEvent.PromotionCancelled -> {
                session.cancelPromotion()
                publish(MoveEffect.NONE)
            }
            // The side to move is the one resigning.
            GameEvent.ResignConfirmed -> publish(
                session.resign(session.state.game.sideToMove, now),
            )
            GameEvent.DrawAgreed -> publish(session.agreeDraw(now))
            GameEvent.DrawClaimed -> publish(session.claimDraw(now))
            // Changes only the UI orientation; the session is untouched and nothing is published.
            GameEvent.BoardFlipped -> _uiState.value =
                _uiState.value.copy(orientation = _uiState.value.orientation.opponent)
            GameEvent.SettingsToggled -> _uiState.value =
                _uiState.value.copy(showSettings = !_uiState.value.showSettings)
            is GameEvent.AutoQueenChanged -> saveSetting { settingsRepository.setAutoQueen(event.value) }
            is GameEvent.CaptureAnimationsChanged ->
                saveSetting { settingsRepository.setCaptureAnimations(event.value) }
            is GameEvent.SoundChanged -> saveSetting { settingsRepository.setSound(event.value) }
            is GameEvent.HapticsChanged -> saveSetting { settingsRepository.setHaptics(event.value) }
            is GameEvent.FacingModeChanged -> {
                // The new value reaches uiState later, through the settings collector.
                saveSetting { settingsRepository.setFacingMode(event.value) }
                // Orientation is set at once: the side to move in rotate mode, otherwise White.
                _uiState.value = _uiState.value.copy(
                    orientation = if (event.value == FacingMode.ROTATE_BOARD) {
                        session.state.game.sideToMove
                    } else {
                        Color.WHITE
                    },
                )
            }
        }
    }

    /**
     * Order matters: state is copied first so the rotation check, result handling, commentary and
     * sound all see the latest session.
     */
    private fun publish(effect: MoveEffect) {
        val now = now()
        _uiState.value = _uiState.value.copy(session = session.state, nowMs = now)

        // Rotate-board mode: orient toward the side of the new turn after every move.
        if (_uiState.value.settings.facingMode == FacingMode.ROTATE_BOARD &&
            session.state.moveCount != lastRotateMove && session.state.result == null
        ) {
            // Remembering the move count means later ticks at the same count leave a manual board
            // flip alone.
            lastRotateMove = session.state.moveCount
            _uiState.value = _uiState.value.copy(orientation = session.state.game.sideToMove)
        }

        // Hand off the final position once the game has a result.
        session.state.result?.let {
            // Publishes run on every tick after the game ends: the handoff and the analytics
            // event happen once, by finishTracked, so a later game's handoff is not overwritten.
            if (!finishTracked) {
                finishTracked = true
                // finishTracked was set just before this call, so later publishes for the same
                // result skip it.
                handoff.publishFinished(session.state.game, sp)
                analytics.track(
                    "game_finished",
                    mapOf(
                        "mode" to "local",
                        "result" to if (it is LocalResult.Draw) "draw" else "win",
                    ),
                )
            }
        }

        // Runs on every publish, ticks included, so time-trouble and end-of-game lines can fire
        // without a move.
        maybeComment(effect)

        when (effect) {
            MoveEffect.MOVE -> soundPlayer.move()
            MoveEffect.CAPTURE -> soundPlayer.capture()
            MoveEffect.CASTLE -> soundPlayer.castle()
            MoveEffect.PROMOTE -> soundPlayer.promote()
            MoveEffect.CHECK -> soundPlayer.check()
            MoveEffect.GAME_END -> {
                // A draw plays the draw sound, a checkmate win the mate sound, and any other
                // result the win sound.
                val result = session.state.result
                when {
                    result is LocalResult.Draw -> soundPlayer.draw()
                    (result as? LocalResult.Win)?.reason == WinReason.CHECKMATE -> soundPlayer.mate()
                    else -> soundPlayer.win()
                }
            }
            MoveEffect.ILLEGAL -> soundPlayer.illegal()
            MoveEffect.NONE -> Unit
        }
    }

    /**
     * Emits at most one comment per move (and a one-shot low-time and
     * end-of-game line).
     */
    private fun maybeComment(effect: MoveEffect) {
        val current = session.state
        // The move count is passed to the commentator as an Int ply.
        val ply = current.moveCount.toInt()

        // Once a result exists this returns early on every call, so no move or low-time lines
        // follow the end.
        current.result?.let { result ->
            if (!endCommented) {
                endCommented = true
                val isDraw = result is LocalResult.Draw
                val isMate = (result as? LocalResult.Win)?.reason == WinReason.CHECKMATE
                // eventFor may return null, in which case nothing is emitted but endCommented
                // still stays set.
                GameCommentary.eventFor(MoveFacts(gameOver = true, checkmate = isMate, draw = isDraw, null))
                    ?.let { commentator.emit(it, ply) }
            }
            return
        }

        // One-shot time-trouble line as the clock runs low.
        if (!lowTimeCommented && _uiState.value.lowTime) {
            // Read from the state just published, so it fires on the first publish that reports
            // low time.
            lowTimeCommented = true
            commentator.emit(CommentaryEvent.TIME_TROUBLE, ply)
        }

        // At most one line per real move; illegal presses, idle ticks and repeats are skipped.
        if (effect == MoveEffect.NONE || effect == MoveEffect.ILLEGAL) return
        // Blocks a second line at the same move count, e.g. a later publish still at count 12
        // after move 12 was commented.
        if (current.moveCount == lastCommentMove) return
        lastCommentMove = current.moveCount

        // castle960 is true when the last move changed two or more squares' visuals. Only a
        // queen counts as queenCaptured.
        val facts =
            MoveFacts(
                castle960 = current.lastVisuals.size >= 2,
                promotion = current.lastMove?.promotion != null,
                queenCaptured = current.capture?.captured?.type == PieceType.QUEEN,
                capture = current.capture != null,
                check = current.game.isInCheck,
            )
        // eventFor chooses the event from the facts; a null result means this move gets no line.
        GameCommentary.eventFor(facts)?.let { commentator.emit(it, ply) }
    }

    /**
     * Read from the latest settings in uiState, so a toggle applies once the repository emits it.
     */
    private fun autoQueen(): Boolean = _uiState.value.settings.autoQueen

    private fun saveSetting(block: suspend () -> Unit) {
        // The write runs in viewModelScope and is cancelled along with the ViewModel.
        viewModelScope.launch { block() }
    }

    /**
     * Wall-clock milliseconds, used for both session ticks and the UI's nowMs.
     */
    private fun now(): Long = System.currentTimeMillis()

    /**
     * Starts at 0, so publishes while the move count is 0 do not rotate the board.
     */
    private var lastRotateMove = 0L
    /**
     * Set on the first publish that sees a result and never cleared.
     */
    private var finishTracked = false

    /**
     * The ARG keys are the SavedStateHandle names read above; the defaults apply when a key is
     * missing.
     */
    companion object {
        const val ARG_INCREMENT_SEC = "incrementSec"
        const val ARG_INITIAL_SEC = "initialSec"
        const val ARG_SP = "sp"
        private const val DEFAULT_INITIAL_SEC = 300
        private const val DEFAULT_INCREMENT_SEC = 3
        private const val RESULT_WIN = "win"
        private const val RESULT_DRAW = "draw"
    }
}
