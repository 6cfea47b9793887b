/*
 * Keeps the friends screen state in one StateFlow. refresh fetches the list over a session from
 * OnlineRepository. Each action runs in viewModelScope and then reloads the list, and runCatching
 * catches its failures.
 */
package app.garnerio.chess960.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.FriendEntry
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendsViewModel @Inject constructor(
    private val online: OnlineRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FriendsUiState())
    val uiState: StateFlow<FriendsUiState> = _uiState.asStateFlow()

    /**
     * Loads the list at construction, so the default loading = true lasts only until that first
     * fetch ends.
     */
    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            runCatching {
                val s = online.ensureSession()
                online.friends(s)
            }.onSuccess { list: List<FriendEntry> ->
                _uiState.update { it.copy(loading = false, friends = list, error = false) }
            }.onFailure {
                // The previous friends list is kept, so a failed refresh raises the error flag
                // without clearing the entries.
                _uiState.update { it.copy(loading = false, error = true) }
            }
        }
    }

    fun onNickChange(value: String) {
        // Editing the nickname clears requestSent, so the confirmation applies only to the nick
        // that was sent.
        _uiState.update { it.copy(nickInput = value, requestSent = false) }
    }

    fun sendRequest() {
        val nick = _uiState.value.nickInput.trim()
        // Whitespace-only input sends nothing, and "  bob " is sent as "bob".
        if (nick.isEmpty()) return
        viewModelScope.launch {
            // A true result clears the input and a false one keeps it, and both reload the list.
            runCatching {
                val s = online.ensureSession()
                online.sendFriendRequest(nick, s)
            }.onSuccess { sent ->
                _uiState.update { it.copy(requestSent = sent, nickInput = if (sent) "" else it.nickInput) }
                refresh()
            }
        }
    }

    fun accept(requestId: String) {
        viewModelScope.launch {
            runCatching {
                val s = online.ensureSession()
                online.acceptFriend(requestId, s)
            }
            // The outcome is discarded, and the list reloads whether accepting succeeded or
            // failed.
            refresh()
        }
    }

    fun remove(requestId: String) {
        viewModelScope.launch {
            runCatching {
                val s = online.ensureSession()
                online.removeFriend(requestId, s)
            }
            refresh()
        }
    }
}
