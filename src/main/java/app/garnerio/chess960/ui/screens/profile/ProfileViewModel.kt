package app.garnerio.chess960.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.online.OnlineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import javax.inject.Inject

/** Page size for the history list. */
private const val HISTORY_PAGE = 20

/**
 * Owns the own-profile surface: loads the signed-in player's identity, stats and recent games
 * from the backend, and runs the account deletion.
 *
 * The deletion does not log out here: the caller reacts to [deleted].
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val online: OnlineRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /** Fires once after the account is deleted. */
    private val _deleted = MutableSharedFlow<Unit>(replay = 1)
    /**
     * The last signal is replayed, so one emitted while nothing is collecting still arrives.
     */
    val deleted: SharedFlow<Unit> = _deleted.asSharedFlow()

    init {
        refresh()
    }

    /** (Re)load identity + stats + the newest page of history from the backend. */
    fun refresh() {
        viewModelScope.launch {
            // On a failure render the error state rather than leaving the spinner.
            try {
                // One session is reused for all three reads.
                val session = online.ensureSession()
                val profile = online.myProfile(session)
                val stats = online.myStats(session)
                val games = online.myGames(
                    session = session,
                    limit = HISTORY_PAGE,
                )
                // All four results land in one update, so a failure at any earlier step leaves the
                // previous profile, stats and games in place.
                _uiState.update {
                    it.copy(
                        loading = false,
                        error = false,
                        profile = profile,
                        stats = stats,
                        games = games,
                    )
                }
            } catch (ce: CancellationException) {
                // Cooperative cancellation must not be swallowed into the error UI.
                throw ce
            } catch (e: Exception) {
                // Prior data is kept; only the flags change, so a failed retry still shows the
                // last good load.
                _uiState.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Permanently deletes the account, then signals the host to leave.
     * A failed delete does not signal: the account is still there and may be deleted again.
     */
    fun deleteAccount() {
        // Guard against a fast double-tap firing the destructive flow twice.
        if (_uiState.value.deleting) return
        // Only a failed delete clears deleting, so after a successful call every later call returns
        // early for this ViewModel's lifetime.
        _uiState.update { it.copy(deleting = true) }
        viewModelScope.launch {
            try {
                val session = online.ensureSession()
                online.deleteAccount(session)
                _deleted.emit(Unit)
            } catch (e: Throwable) {
                _uiState.update { it.copy(deleting = false) }
            }
        }
    }
}
