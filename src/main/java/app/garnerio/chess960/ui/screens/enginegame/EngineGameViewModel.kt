/*
 * Runs a game in which a human plays against the engine. All screen state lives in one
 * MutableStateFlow, and the LiveBoardHost reads and rewrites its live board only through the
 * lambdas passed to it, calling onHumanMove after each human move. onHumanMove either publishes a
 * finished game or marks the engine as thinking and launches a coroutine. That coroutine evaluates
 * the human move and then asks the engine for its reply. engineMove drops the reply when the
 * board's game object is no longer the exact instance it was asked about. Finished games are sent
 * to the handoff and reported to analytics.
 */
package app.garnerio.chess960.ui.screens.enginegame

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.GameHandoff
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.engine.EngineService
import app.garnerio.chess960.ui.LiveBoardHost
import app.garnerio.chess960.ui.LiveBoardState
import app.garnerio.rules.GameState
import app.garnerio.rules.Move

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EngineGameViewModel @Inject constructor(
    private val engine: EngineService,
    private val handoff: GameHandoff,
    settingsRepository: SettingsRepository,
    private val soundPlayer: SoundPlayer,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /**
     * A handoff position means a resumed game, so its start number comes from
     * handoff.lastFinishedSp instead of 518.
     */
    private val resuming = handoff.resumePosition != null
    private val initial = handoff.resumePosition ?: GameState.initial(518)
    private val startSp = if (resuming) handoff.lastFinishedSp else 518

    /**
     * The human gets whichever side is to move in the starting position, so in a resumed game the
     * player is the one on move.
     */
    private val _uiState = MutableStateFlow(
        EngineGameUiState(live = LiveBoardState(game = initial, humanSide = initial.sideToMove)),
    )
    val uiState: StateFlow<EngineGameUiState> = _uiState.asStateFlow()

    /**
     * Analysis uses 250 ms per position and two lines, and the host shares this view model's flow
     * through the live and updateLive lambdas.
     */
    val host: LiveBoardHost = LiveBoardHost(
        scope = viewModelScope,
        analyze = { fen -> engine.analyze(fen, movetimeMs = 250L, multiPv = 2) },
        enginePaused = engine.paused,
        settingsFlow = settingsRepository.settings,
        initial = initial,
        live = { _uiState.value.live },
        updateLive = { transform -> _uiState.update { it.copy(live = transform(it.live)) } },
        playSound = { before, move, after ->
            soundPlayer.onMove(before, move, after, _uiState.value.live.humanSide)
        },
        onHumanMove = ::onHumanMove,
    )

    init {
        soundPlayer.gameStart()
        analytics.track(
            "game_started",
            mapOf("mode" to "engine"),
        )
    }

    internal fun onHumanMove(before: GameState, move: Move, next: GameState) {
        if (next.status.isOver) {
            publishFinished(next)
            // Evaluation still runs after the finish is published, but no engine move is
            // requested.
            viewModelScope.launch { host.evaluatePlayed(before, next, move) }
            return
        }
        // The thinking flag is set before the coroutine starts, so it is already visible on the
        // next state read.
        host.setEngineThinking(true)
        viewModelScope.launch {
            host.evaluatePlayed(before, next, move)
            engineMove(next)
        }
    }

    private suspend fun engineMove(afterHuman: GameState) {
        var result = engine.bestMove(afterHuman.toFen())
        // A paused engine returns no move; wait for resume and ask again while the position is unchanged.
        while (result.bestMoveUci == null && engine.paused.value) {
            engine.paused.first { !it }
            // The check is by identity, so any replacement of the board's game while paused ends
            // the request without a reply.
            if (_uiState.value.live.game !== afterHuman) {
                return
            }
            result = engine.bestMove(afterHuman.toFen())
        }
        // The thinking flag must be cleared here because no bot move will be applied to reset it.
        if (_uiState.value.live.game !== afterHuman) {
            host.setEngineThinking(false)
            return
        }
        // A string that fails to parse or is not among the legal moves becomes null, and the reply
        // is dropped.
        val engineMove = result.bestMoveUci
            ?.let { runCatching { Move.fromUci(it) }.getOrNull() }
            ?.takeIf { it in afterHuman.legalMoves }
        if (engineMove == null) {
            host.setEngineThinking(false)
            return
        }

        val newGame = afterHuman.play(engineMove)
        host.applyBotMove(afterHuman, engineMove, newGame)
        // The finish is published before evaluation, so the handoff does not wait on analysis.
        if (newGame.status.isOver) publishFinished(newGame)
        host.evaluatePlayed(afterHuman, newGame, engineMove)
    }

    private fun publishFinished(state: GameState) {
        handoff.publishFinished(state, startSp)
        val human = _uiState.value.live.humanSide
        // A null winner counts as a draw, a winner equal to humanSide counts as a win, and any
        // other winner counts as a loss.
        val result = when (state.status.winner) {
            null -> "draw"
            human -> "win"
            else -> "loss"
        }
        analytics.track(
            "game_finished",
            mapOf(
                "mode" to "engine",
                "result" to result,
            ),
        )
    }

}
