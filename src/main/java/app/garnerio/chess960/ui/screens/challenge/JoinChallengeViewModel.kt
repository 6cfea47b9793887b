/*
 * Joins the game named in the saved arguments once, at creation: it gets a session and joins with
 * it, then either emits the id on joined so the screen can navigate, or sets an error state.
 */
package app.garnerio.chess960.ui.screens.challenge

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.online.OnlineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class JoinChallengeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val online: OnlineRepository,
) : ViewModel() {

    /**
     * Throws at construction if the saved arguments carry no gameId.
     */
    private val gameId: String = requireNotNull(savedStateHandle["gameId"])

    private val _uiState = MutableStateFlow<JoinUiState>(JoinUiState.Joining)
    /**
     * Stays Joining on success, since only the failure paths assign it.
     */
    val uiState: StateFlow<JoinUiState> = _uiState.asStateFlow()

    /**
     * The latest emission is replayed, so it reaches a collector that attaches later.
     */
    private val _joined = MutableSharedFlow<String>(replay = 1) // gameId
    val joined: SharedFlow<String> = _joined.asSharedFlow()

    init {
        viewModelScope.launch {
            try {
                // The session is fetched first because joinGame takes it.
                val session = online.ensureSession()
                online.joinGame(gameId, session)
                _joined.emit(gameId)
            } catch (e: OnlineRepository.ApiException) {
                if (e.code == "own_game") {
                    // Joining our own game: navigate to it anyway.
                    _joined.emit(gameId)
                } else {
                    // Any other API code becomes the error shown to the user.
                    _uiState.value = JoinUiState.Error(e.code)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, as when viewModelScope is cleared, is not
                // reported as an error.
                throw e
            } catch (e: Exception) {
                // Other failures show their message, or "network" when it is null.
                _uiState.value = JoinUiState.Error(e.message ?: "network")
            }
        }
    }
}
