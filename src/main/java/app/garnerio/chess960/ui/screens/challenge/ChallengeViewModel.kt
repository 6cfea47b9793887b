/*
 * Posts a challenge with a chosen time control and waits for an opponent to connect to it. create
 * moves the state from Setup to Creating to Waiting, or to Error if a call fails. The game id is
 * published on matched once a qualifying server message arrives. cancel and dismissError both
 * return the state to Setup. socket and waitJob are shared by create and cancel so either one can
 * tear down the wait.
 */
package app.garnerio.chess960.ui.screens.challenge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.ServerMsg

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

@HiltViewModel
class ChallengeViewModel @Inject constructor(
    private val online: OnlineRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<ChallengeUiState>(ChallengeUiState.Setup)
    val uiState: StateFlow<ChallengeUiState> = _uiState.asStateFlow()

    /** Emits the game id once the opponent shows up. */
    private val _matched = MutableSharedFlow<String>(replay = 1)
    /**
     * The last game id is replayed, so one emitted while nothing is collecting still arrives.
     */
    val matched: SharedFlow<String> = _matched.asSharedFlow()

    private var socket: OnlineRepository.GameSocket? = null
    private var waitJob: Job? = null

    /**
     * Creates a challenge with the given time control, then listens for the
     * opponent: [ServerMsg.State] including a black player (or a
     * [ServerMsg.OpponentStatus] reporting them connected) means the call-up has landed.
     */
    fun create(initialSeconds: Int, incrementSeconds: Int, spNumber: Int?) {
        // This guard ignores repeat calls while a challenge is being made or already posted; calls
        // from Setup or Error go ahead.
        if (_uiState.value is ChallengeUiState.Creating || _uiState.value is ChallengeUiState.Waiting) return
        _uiState.value = ChallengeUiState.Creating
        waitJob = viewModelScope.launch {
            try {
                val session = online.ensureSession()
                // The time control is sent as "initial+increment", so 180 and 2 become "180+2".
                val created = online.createGame(
                    "$initialSeconds+$incrementSeconds",
                    spNumber,
                    session,
                )
                _uiState.value = ChallengeUiState.Waiting(
                    gameId = created.gameId,
                    url = "https://links.example/c/${created.gameId}",
                )
                // The socket is opened only after Waiting is shown, so the link is visible while
                // the connection is being made.
                val sock = online.openGame(created.gameId, session)
                socket = sock
                // This suspends until the first matching message arrives; if the stream ends
                // without one, it returns null and the state stays Waiting.
                val called = sock.incoming.firstOrNull { msg ->
                    (msg is ServerMsg.State && msg.blackNick != null) ||
                        (msg is ServerMsg.OpponentStatus && msg.connected)
                }
                if (called != null) {
                    sock.close()
                    _matched.emit(created.gameId)
                }
            } catch (e: CancellationException) {
                // NonCancellable lets the close run inside a coroutine that is being cancelled,
                // and the rethrow keeps the cancellation going.
                withContext(NonCancellable) { socket?.close() }
                socket = null
                throw e
            } catch (e: Exception) {
                socket?.close()
                socket = null
                // An exception with no message is shown as "network".
                _uiState.value = ChallengeUiState.Error(e.message ?: "network")
            }
        }
    }

    /** Take down the challenge. */
    fun cancel() {
        waitJob?.cancel()
        // The close runs in its own viewModelScope coroutine, not in waitJob, so it is not stopped
        // by the cancel above.
        viewModelScope.launch { socket?.close() }
        socket = null
        _uiState.value = ChallengeUiState.Setup
    }

    fun dismissError() {
        _uiState.value = ChallengeUiState.Setup
    }
}
