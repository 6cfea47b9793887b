package app.garnerio.chess960.ui.screens.arena

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.ServerMsg
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Watch-only viewer for a live arena game.
 * Opens a spectate socket, folds `State` snapshots into a fresh GameState, applies
 * `MoveApplied` incrementals, and flips on `GameOver`. Read-only: it never sends.
 */
@HiltViewModel
class SpectateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val online: OnlineRepository,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    /**
     * Throws if the gameId argument is absent, so the view model can't be built without one.
     */
    private val gameId: String = requireNotNull(savedStateHandle["gameId"])

    private val _uiState = MutableStateFlow(SpectateUiState())
    val uiState: StateFlow<SpectateUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // A failure in either step becomes null, so both end in the same failed state instead
            // of throwing out of init.
            val session = runCatching { online.ensureSession() }.getOrNull()
            val sock = session?.let { runCatching { online.openSpectate(gameId, it) }.getOrNull() }
            if (sock == null) {
                _uiState.update { it.copy(error = true) }
                return@launch
            }
            // Suspends until the stream ends or throws; any error is swallowed inside, so the
            // check below always runs.
            collectSpectate(sock)
            // Also reached when leaving the screen cancels the watch, so the socket is closed then.
            withContext(NonCancellable) { sock.close() }
            // If the channel closed before the first snapshot, surface the failure.
            if (_uiState.value.game == null) _uiState.update { it.copy(error = true) }
        }
    }

    /**
     * Drains the spectate socket inside `runCatching`: an `incoming.collect` can THROW (a
     * bad move string, or a transport failure mid-watch); left to propagate from the
     * view-model coroutine it would crash the whole app instead of just failing this spectate
     * view. A stalled stream degrades silently (the view keeps its last good frame).
     */
    private suspend fun collectSpectate(sock: OnlineRepository.GameSocket) {
        runCatching {
            sock.incoming.collect { msg ->
                when (msg) {
                    is ServerMsg.State -> {
                        // Rebuild from the uci log. A corrupt spNumber or move list throws — drop
                        // just this snapshot, keep watching. Every field is assigned in ONE copy so
                        // the rebuilt board can't flash with stale names/last move.
                        val rebuilt = runCatching {
                            // Replays the whole log from the Chess960 start position for spNumber,
                            // so each snapshot replaces the board rather than merging with it;
                            // with three moves the result is the position after the third.
                            msg.movesUci.fold(GameState.initial(msg.spNumber)) { s, u ->
                                s.play(Move.fromUci(u))
                            }
                        }.getOrNull() ?: return@collect
                        _uiState.update {
                            it.copy(
                                game = rebuilt,
                                lastMove = msg.movesUci.lastOrNull()?.let(Move::fromUci),
                                whiteNick = msg.whiteNick.orEmpty(),
                                blackNick = msg.blackNick.orEmpty(),
                            )
                        }
                    }
                    is ServerMsg.MoveApplied -> {
                        // Only apply an incremental if we already have a board to apply it to.
                        val prev = _uiState.value.game ?: return@collect
                        val move = runCatching { Move.fromUci(msg.uci) }.getOrNull() ?: return@collect
                        // A move that parses but is illegal on the current board gives null here
                        // and is dropped without changing state or playing a sound.
                        val next = prev.tryPlay(move)
                        if (next != null) {
                            _uiState.update { it.copy(game = next, lastMove = move) }
                            // Play the sound for the applied move.
                            soundPlayer.onMove(prev, move, next)
                        }
                    }
                    is ServerMsg.GameOver -> {
                        // Only the result changes; the board and last move stay, and collection
                        // continues.
                        _uiState.update { it.copy(over = msg.result) }
                    }
                    else -> Unit
                }
            }
        }
    }
}
