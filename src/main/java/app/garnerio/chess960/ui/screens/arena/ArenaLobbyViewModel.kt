package app.garnerio.chess960.ui.screens.arena

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.ArenaServerMsg
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Arena lobby: keeps the arena WebSocket open, surfaces the server's
 * [state][ArenaServerMsg.State] and my assigned game, and sends berserk
 * requests. [matched] tells the screen which game id to open. Reconnects
 * after a drop until the arena is finished.
 */
@HiltViewModel
class ArenaLobbyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val online: OnlineRepository,
) : ViewModel() {

    private var socket: OnlineRepository.ArenaSocket? = null

    /**
     * A missing arenaId throws when the ViewModel is created.
     */
    private val arenaId: String = requireNotNull(savedStateHandle["arenaId"])

    private val _uiState = MutableStateFlow(ArenaLobbyUiState())
    val uiState: StateFlow<ArenaLobbyUiState> = _uiState.asStateFlow()

    private val _matched = MutableSharedFlow<String>()
    /** Emits the game id when the server pairs me. */
    val matched: SharedFlow<String> = _matched.asSharedFlow()

    init {
        viewModelScope.launch { connectionLoop() }
        viewModelScope.launch {
            while (isActive) {
                delay(1_000)
                // Once-a-second tick, so the screen can measure time since stateReceivedAtMs.
                _uiState.update { it.copy(nowMs = System.currentTimeMillis()) }
            }
        }
    }

    private suspend fun connectionLoop() {
        // Without a session no connection is tried, and connected stays false.
        val session = runCatching { online.ensureSession() }.getOrNull() ?: return
        while (viewModelScope.isActive) {
            val sock = runCatching { online.openArenaLobby(arenaId, session) }
                .getOrNull()
            if (sock != null) {
                socket = sock
                _uiState.update { it.copy(connected = true) }
                val ping = viewModelScope.launch {
                    while (isActive) {
                        delay(10_000)
                        // A failed ping only ends this job; the collect decides when to reconnect.
                        runCatching { sock.ping() }.onFailure { return@launch }
                    }
                }
                // A drop ends collect either normally or by throwing; both fall through to
                // reconnect.
                runCatching {
                    sock.incoming.collect { msg ->
                        when (msg) {
                            is ArenaServerMsg.State ->
                                _uiState.update {
                                    // Each State replaces currentGameId with yourGameId, even when
                                    // that is null.
                                    it.copy(
                                        state = msg,
                                        stateReceivedAtMs = System.currentTimeMillis(),
                                        currentGameId = msg.yourGameId,
                                    )
                                }
                            is ArenaServerMsg.Matched -> {
                                _uiState.update { it.copy(currentGameId = msg.gameId) }
                                // Matched has no replay or buffer, so a match emitted while no
                                // screen collects is dropped; the currentGameId kept in uiState
                                // still holds it.
                                _matched.emit(msg.gameId)
                            }
                            is ArenaServerMsg.Error -> Unit
                        }
                    }
                }
                // A cancelled scope keeps the socket for onCleared() to close.
                viewModelScope.ensureActive()
                // Stop pinging before clearing the socket, so the job does not outlive its
                // connection.
                ping.cancel()
                socket = null
            }
            _uiState.update { it.copy(connected = false) }
            // lobby finished → nothing left to talk about
            if (_uiState.value.state?.status == "finished") break
            // Fixed 2 s wait between attempts, also after a failed open.
            delay(2_000)
        }
    }

    fun berserk() {
        // Does nothing while disconnected, and send failures are ignored.
        viewModelScope.launch { runCatching { socket?.berserk() } }
    }

    override fun onCleared() {
        // Socket close suspends and viewModelScope is cancelled here, so
        // close on a fresh scope.
        val sock = socket
        socket = null
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            runCatching { sock?.close() }
        }
    }

    private companion object {
        const val TICKS_PER_UI_UPDATE = 10
    }
}
