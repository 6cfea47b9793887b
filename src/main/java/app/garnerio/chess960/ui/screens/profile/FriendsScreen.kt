/*
 * Shows the friends screen: it reads UI state from a Hilt-provided view model and renders a nick
 * input with an add button, status messages and a scrolling list of friend cards. User input and
 * button taps go back to the view model through method references and lambdas, and the view
 * model's new state drives the next recomposition. Each card picks its status label, its text
 * colour and whether it shows an accept button from the entry's status string and online flag.
 */
package app.garnerio.chess960.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.protocol.FriendEntry

@Composable
fun FriendsScreen(viewModel: FriendsViewModel = hiltViewModel()) {
    // State is collected only while the lifecycle is at least STARTED. Each new state value
    // triggers a recomposition of everything below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp),
        ) {
            Text(
                text = stringResource(R.string.friends_title),
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(modifier = Modifier.height(12.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = uiState.nickInput,
                    onValueChange = viewModel::onNickChange,
                    label = { Text(stringResource(R.string.friends_nick)) },
                    modifier = Modifier.weight(1f),
                )
                // A padded Spacer with no size of its own takes up 4dp on each side, which leaves
                // an 8dp gap between the field and the button.
                Spacer(modifier = Modifier.padding(4.dp))
                Button(onClick = viewModel::sendRequest) {
                    Text(stringResource(R.string.friends_add))
                }
            }

            // The sent and error flags are checked separately, so both messages can appear
            // together.
            if (uiState.requestSent) {
                Text(
                    text = stringResource(R.string.friends_request_sent),
                    color = Palette.success,
                )
            }
            if (uiState.error) {
                Text(text = stringResource(R.string.online_error), color = Palette.coral)
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The loading check keeps the empty-list message hidden while the list is still being
            // fetched.
            if (!uiState.loading && uiState.friends.isEmpty()) {
                Text(
                    text = stringResource(R.string.friends_empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            LazyColumn {
                // Each key is the request id when there is one and the user id otherwise. Compose
                // requires these keys to be unique within the list.
                items(
                    items = uiState.friends,
                    key = { it.requestId ?: it.userId },
                ) { friend ->
                    FriendCard(
                        friend = friend,
                        onAccept = { viewModel.accept(friend.requestId ?: friend.userId) },
                        onRemove = { viewModel.remove(friend.requestId ?: friend.userId) },
                    )
                }
            }
        }
    }
}

@Composable
private fun FriendCard(
    friend: FriendEntry,
    onAccept: () -> Unit,
    onRemove: () -> Unit,
) {
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = friend.nick, style = MaterialTheme.typography.titleSmall)
                // Pending statuses are tested before the online flag, so a pending entry shows its
                // pending label even when that user is online.
                val statusText = when {
                    friend.status == "pending_incoming" -> stringResource(R.string.friends_incoming)
                    friend.status == "pending_outgoing" -> stringResource(R.string.friends_outgoing)
                    friend.online -> stringResource(R.string.friends_online)
                    else -> stringResource(R.string.friends_offline)
                }
                // The colour depends only on the online flag, so an online user with a pending
                // request gets the success colour next to the pending label.
                Text(
                    text = statusText,
                    color = if (friend.online) Palette.success
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Only incoming requests can be accepted. The remove button appears on every entry,
            // outgoing requests included.
            if (friend.status == "pending_incoming") {
                TextButton(onClick = onAccept) { Text(stringResource(R.string.friends_accept)) }
            }
            TextButton(onClick = onRemove) { Text(stringResource(R.string.friends_remove)) }
        }
    }
}
