/*
 * Fetches the arena list from the online repository when created and whenever refresh is called,
 * and signs the player up for an arena on request. Each action first gets a session from the
 * repository and runs in the view model's coroutine scope. The list outcome goes to a state flow,
 * and an accepted join is sent as a one-off id on a separate shared flow.
 */
package app.garnerio.chess960.ui.screens.arena

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.online.OnlineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ArenaListViewModel @Inject constructor(
    private val online: OnlineRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ArenaListUiState())
    val uiState: StateFlow<ArenaListUiState> = _uiState.asStateFlow()

    /** Id de la arena en la que el jugador acaba de inscribirse. */
    private val _joined = MutableSharedFlow<String>()
    /**
     * The flow is created with no replay, so an id emitted while nothing collects is not delivered
     * to later collectors.
     */
    val joined: SharedFlow<String> = _joined.asSharedFlow()

    init {
        refresh()
    }

    /** Recarga la agenda del backend. */
    fun refresh() {
        viewModelScope.launch {
            runCatching {
                val session = online.ensureSession()
                online.arenas(session)
            }.onSuccess { list ->
                _uiState.update { it.copy(loading = false, arenas = list, error = false) }
            }.onFailure {
                // On failure the arenas already shown are kept, and only loading and error change.
                _uiState.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /** Inscribe al jugador en la arena y lo avisa por [joined] si el backend lo acepta. */
    fun join(arenaId: String) {
        viewModelScope.launch {
            // An exception or a false result is ignored, so no state changes and nothing is
            // emitted.
            runCatching {
                val session = online.ensureSession()
                online.joinArena(arenaId, session)
            }.onSuccess { ok ->
                if (ok) _joined.emit(arenaId)
            }
        }
    }
}
