/*
 * Compose screens for browsing arenas and following one arena's lobby. The list screen refreshes
 * once on entry and goes to a lobby either when the view model emits a joined arena id or when the
 * user taps an arena they already joined. The lobby screen builds its clock from the server's
 * timestamp plus local time elapsed since that state arrived, and uses it for the countdown or
 * time-left display. It also shows the berserk button and the standings, and opens each new game
 * id from the view model exactly once.
 */
package app.garnerio.chess960.ui.screens.arena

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.saveable.rememberSaveable
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.protocol.ArenaInfo
import app.garnerio.protocol.ArenaServerMsg
import app.garnerio.protocol.ArenaStanding

@Composable
fun ArenaListScreen(onLobby: (String) -> Unit, viewModel: ArenaListViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so this collector starts once for the composable's lifetime and is not
    // restarted on recomposition. Every id the view model emits on joined navigates to that lobby.
    LaunchedEffect(Unit) { viewModel.joined.collect { onLobby(it) } }
    // Runs only on first composition; later refreshes must come from the view model.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Scaffold { pad ->
        Column(Modifier.fillMaxSize().padding(pad).padding(20.dp)) {
            Text(stringResource(R.string.arena_list_title), style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(12.dp))
            if (ui.loading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            if (ui.error) Text(stringResource(R.string.online_error), color = Palette.coral)
            // The empty message is held back while loading, but it can appear alongside the error
            // text when a failed load leaves the list empty.
            if (!ui.loading && ui.arenas.isEmpty())
                Text(stringResource(R.string.arena_list_empty), style = MaterialTheme.typography.bodyMedium)

            LazyColumn {
                // Keying by arenaId keeps each card's identity across refreshes, so arena ids must
                // be unique within the list.
                items(ui.arenas, key = { it.arenaId }) { a ->
                    ArenaCard(a, onJoin = { viewModel.join(a.arenaId) }, onOpen = { onLobby(a.arenaId) })
                }
            }
        }
    }
}

@Composable
private fun ArenaCard(a: ArenaInfo, onJoin: () -> Unit, onOpen: () -> Unit) {
    // A joined arena opens its lobby directly. Otherwise the tap only asks the view model to join,
    // and navigation then arrives through the joined flow.
    Card(
        onClick = if (a.joined) onOpen else onJoin,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(a.name, style = MaterialTheme.typography.titleMedium)
            // Uses the device clock, and integer division truncates toward zero. For example,
            // 150,000 ms left gives 2, while 30,000 ms left gives 0 and shows the starting text.
            val minutesLeft = ((a.startsAtMs - System.currentTimeMillis()) / MS_PER_MINUTE).toInt()
            Text(
                when {
                    a.status == "running" -> stringResource(R.string.arena_running)
                    minutesLeft <= 0 -> stringResource(R.string.arena_starting)
                    else -> chessStringResource(R.string.arena_starts_in, minutesLeft)
                },
                color = if (a.status == "running") Palette.success else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                chessStringResource(R.string.arena_players_count, a.players, a.durationMinutes),
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                if (a.joined) stringResource(R.string.arena_open_lobby) else stringResource(R.string.arena_join),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

private const val SECONDS_PER_MINUTE = 60
private const val MS_PER_MINUTE = 60_000L

@Composable
fun ArenaLobbyScreen(
    onGame: (String) -> Unit,
    onSpectate: (String) -> Unit,
    onExit: () -> Unit,
    viewModel: ArenaLobbyViewModel = hiltViewModel(),
) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // Last game opened from this lobby, kept across recreation so the same game isn't opened twice.
    var opened by rememberSaveable { mutableStateOf<String?>(null) }
    // Reruns whenever currentGameId changes. The saved opened value stops the same id from
    // navigating again, for example after returning from the game or after recreation while the id
    // is unchanged.
    LaunchedEffect(ui.currentGameId) {
        val id = ui.currentGameId
        if (id != null && id != opened) {
            opened = id
            onGame(id)
        }
    }

    Scaffold { pad ->
        Column(Modifier.fillMaxSize().padding(pad).padding(20.dp)) {
            val st = ui.state
            if (st == null) {
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                // Leaves the Scaffold content early, so only the spinner shows until the first
                // state arrives.
                return@Scaffold
            }
            Text(st.name, style = MaterialTheme.typography.headlineSmall)
            // Server time is advanced by local elapsed time, clamped at zero. For example,
            // serverNowMs 1,000,000, received at local 500 and nowMs 2,500, gives 1,002,000.
            val now = st.serverNowMs + (ui.nowMs - ui.stateReceivedAtMs).coerceAtLeast(0L)
            when (st.status) {
                "upcoming" -> {
                    // Whole seconds, floored at 0 once the start passes. For example, 125 seconds
                    // is passed as 2 minutes and 5 seconds.
                    val left = ((st.startsAtMs - now) / 1000).coerceAtLeast(0)
                    Text(
                        chessStringResource(R.string.arena_countdown, left / SECONDS_PER_MINUTE, left % SECONDS_PER_MINUTE),
                        color = Palette.coral, style = MaterialTheme.typography.titleLarge,
                    )
                }
                "running" -> {
                    val left = ((st.endsAtMs - now) / 1000).coerceAtLeast(0)
                    Text(
                        chessStringResource(R.string.arena_time_left, left / SECONDS_PER_MINUTE, left % SECONDS_PER_MINUTE),
                        color = Palette.success, style = MaterialTheme.typography.titleMedium,
                    )
                    Text(stringResource(R.string.arena_pairing_hint), style = MaterialTheme.typography.bodySmall)
                }
                else -> Text(stringResource(R.string.arena_finished), style = MaterialTheme.typography.titleMedium)
            }
            // Shown under any status whenever the connection is down.
            if (!ui.connected) Text(stringResource(R.string.online_reconnecting), color = Palette.coral)

            Spacer(Modifier.height(8.dp))
            if (st.status == "running") {
                // Berserk is offered only while running, and the button stays disabled once the
                // server reports it armed.
                Button(onClick = viewModel::berserk, enabled = !st.berserkArmed) {
                    BerserkLabel(st)
                }
                Spacer(Modifier.height(8.dp))
            }
            Text(stringResource(R.string.arena_standings), style = MaterialTheme.typography.titleMedium)
            LazyColumn(Modifier.weight(1f)) {
                // Rows are keyed by rank, so each rank must appear at most once.
                items(st.standings, key = { it.rank }) { row ->
                    StandingRow(row, showTrophy = st.status == "finished", onSpectate = onSpectate)
                }
            }
            TextButton(onClick = onExit, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(R.string.online_exit))
            }
        }
    }
}

/** The berserk button's label: armed or not. */
@Composable
private fun BerserkLabel(st: ArenaServerMsg.State) {
    Text(stringResource(if (st.berserkArmed) R.string.arena_berserk_armed else R.string.arena_berserk))
}

@Composable
private fun StandingRow(row: ArenaStanding, showTrophy: Boolean, onSpectate: (String) -> Unit) {
    // Medals appear only when the caller passes showTrophy, which the lobby does only for a
    // finished arena, and only on ranks 1 to 3.
    val trophy = when {
        !showTrophy -> ""
        row.rank == 1 -> "🥇 "
        row.rank == 2 -> "🥈 "
        row.rank == 3 -> "🥉 "
        else -> ""
    }
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // A streak of 2 or more adds a fire mark, and the player's own row is bold.
        Text(
            "${row.rank}. $trophy${row.nick}${if (row.winStreak >= 2) " 🔥" else ""}",
            fontWeight = if (row.isYou) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.weight(1f),
        )
        // Watching is offered only before the finish, and only for other players who currently
        // have a game.
        if (!showTrophy && row.playingGameId != null && !row.isYou) {
            TextButton(onClick = { onSpectate(row.playingGameId!!) }) {
                Text(stringResource(R.string.arena_watch))
            }
        }
        // SpaceBetween and the weighted name push the score to the right edge.
        Text("${row.score}", fontWeight = FontWeight.Bold)
    }
}
