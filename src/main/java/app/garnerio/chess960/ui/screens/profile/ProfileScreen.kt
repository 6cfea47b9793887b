/*
 * Renders a profile screen: a spinner while the view model's state is loading, otherwise a
 * scrolling list with a header, one tappable card per past game and a footer. State is collected
 * from the view model with lifecycle awareness. A local flag, shared with the header, opens a
 * confirmation dialog, and only that dialog's yes button calls deleteAccount. Leaving the screen
 * happens when the view model's deleted stream emits, which calls onDeleted.
 */
package app.garnerio.chess960.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.protocol.GameSummary

@Composable
fun ProfileScreen(
    onReplay: (String) -> Unit,
    onFriends: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The header gets this MutableState itself, so it can set it to true to open the dialog below;
    // remember keeps it across recompositions, but it does not survive a configuration change.
    val confirmDelete = remember { mutableStateOf(false) }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves; every emission calls onDeleted, whatever the emitted value.
    LaunchedEffect(Unit) {
        viewModel.deleted.collect { onDeleted() }
    }

    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        if (state.loading) {
            Column(
                Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp),
            ) {
                item {
                    ProfileHeader(state, onFriends, confirmDelete)
                }
                // Keying by gameId keeps each card's identity stable when the list changes;
                // LazyColumn requires unique keys, so a repeated gameId in state.games would
                // throw.
                items(state.games, key = { it.gameId }) { game ->
                    HistoryCard(game, onClick = { onReplay(game.gameId) })
                }
                item { ProfileFooter() }
            }
        }
    }

    if (confirmDelete.value) {
        // Dismissing the dialog by tapping outside it or pressing back only clears the flag, so
        // deleteAccount runs only from the confirm button, after the flag is cleared.
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete.value = false
                    viewModel.deleteAccount()
                }) {
                    Text(stringResource(R.string.dialog_yes))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete.value = false }) {
                    Text(stringResource(R.string.dialog_no))
                }
            },
            title = { Text(stringResource(R.string.profile_delete)) },
            text = { Text(stringResource(R.string.profile_delete_confirm)) },
        )
    }
}

@Composable
private fun HistoryCard(
    game: GameSummary,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // A missing nickname is shown as an empty string rather than the text "null".
            Text(
                text = stringResource(R.string.game_players_vs, game.whiteNick ?: "", game.blackNick ?: ""),
                style = MaterialTheme.typography.titleSmall,
            )
            // The result is compared as a plain string, with "draw" checked first; otherwise it is
            // a win only when the result equals yourColor, e.g. result "white" with yourColor
            // "white" gives a win, and any other value gives a loss.
            val resultText =
                when {
                    game.result == "draw" -> stringResource(R.string.online_result_draw)
                    game.result == game.yourColor -> stringResource(R.string.online_result_win)
                    else -> stringResource(R.string.online_result_loss)
                }
            Text(
                text = if (game.rated) {
                    // The rated format takes the same three values plus the localized rated label
                    // as a fourth argument.
                    chessStringResource(
                        R.string.profile_game_summary_rated,
                        resultText,
                        game.spNumber,
                        game.timeControl,
                        stringResource(R.string.profile_rated),
                    )
                } else {
                    chessStringResource(
                        R.string.profile_game_summary,
                        resultText,
                        game.spNumber,
                        game.timeControl,
                    )
                },
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
