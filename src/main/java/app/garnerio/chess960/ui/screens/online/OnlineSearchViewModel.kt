package app.garnerio.chess960.ui.screens.online

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.data.LearnRepository
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.MmServerMsg

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Drives the online search screen: the rating gate, the session handshake and the actual
 * [OnlineRepository.searchGame] call.
 */
@HiltViewModel
class OnlineSearchViewModel @Inject constructor(
    private val online: OnlineRepository,
    private val learn: LearnRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * One-shot "a game has been created" event. Emits the id of the matched game.
     */
    private val _matched = MutableSharedFlow<String>(replay = 1)
    /**
     * The last game id is replayed, so one emitted while nothing is collecting still arrives.
     */
    val matched: SharedFlow<String> = _matched.asSharedFlow()

    private var searchJob: Job? = null

    /**
     * Searches for an opponent on `timeControl`. Ignores the call while a search is already
     * running. Checks the rating gate first, then ensures a session and pushes the
     * rating-unlocked flag (failures of that push are ignored) before waiting for a match.
     */
    fun search(timeControl: String) {
        // The Searching state or a still-running job blocks a new call, so Locked and Error
        // still allow a retry.
        if (_uiState.value is SearchUiState.Searching || searchJob?.isActive == true) return
        searchJob = viewModelScope.launch {
            try {
                // Reads the flag once, so later changes don't affect this search.
                if (!learn.ratingUnlocked.first()) {
                    _uiState.value = SearchUiState.Locked
                    return@launch
                }
                val session = online.ensureSession()
                runCatching { online.pushRatingUnlocked(session) }
                _uiState.value = SearchUiState.Searching(timeControl)
                // A reply other than Matched throws here and ends in the generic catch as Error.
                val matched = online.searchGame(timeControl, session) as MmServerMsg.Matched
                // Set back to Idle before emitting so the screen isn't still Searching when the
                // event arrives.
                _uiState.value = SearchUiState.Idle
                _matched.emit(matched.gameId)
            } catch (e: OnlineRepository.MatchmakingException) {
                // A server-side gate refusal shows the same Locked state as the local check.
                _uiState.value = when (e.code) {
                    "rating_locked" -> SearchUiState.Locked
                    else -> SearchUiState.Error(e.message ?: "")
                }
            } catch (e: CancellationException) {
                // Re-raise so coroutine cancellation isn't swallowed.
                throw e
            } catch (e: Exception) {
                // "network" is used when the exception carries no message.
                _uiState.value = SearchUiState.Error(e.message ?: "network")
            }
        }
    }

    /** Cancels the running search and returns the screen to idle. */
    fun cancel() {
        // The job rethrows cancellation, so no Error state overwrites the Idle set below.
        searchJob?.cancel()
        searchJob = null
        _uiState.value = SearchUiState.Idle
    }

    /**
     * Clears a lingering [SearchUiState.Error]/[SearchUiState.Locked] back to idle.
     * No-op while actively searching — use [cancel] to stop that.
     */
    fun dismissError() {
        if (_uiState.value !is SearchUiState.Searching) {
            _uiState.value = SearchUiState.Idle
        }
    }
}
