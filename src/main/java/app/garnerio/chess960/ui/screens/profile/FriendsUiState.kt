/*
 * Immutable snapshot of the friends screen: the loaded list, the loading and error flags, the
 * typed nickname and the send result.
 */
package app.garnerio.chess960.ui.screens.profile

import app.garnerio.protocol.FriendEntry

data class FriendsUiState(
    val loading: Boolean = true,
    val friends: List<FriendEntry> = emptyList(),
    val nickInput: String = "",
    /** отправлен ли last-запрос успешно. */
    val requestSent: Boolean = false,
    val error: Boolean = false,
)
