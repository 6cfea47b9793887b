/*
 * Renders the join flow from two view-model streams: a lifecycle-aware state that picks between a
 * spinner and an error view, and a separate event stream that hands each joined game id to the
 * caller. The error view turns a server code into a localized message and offers an exit button.
 */
package app.garnerio.chess960.ui.screens.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.Palette

/** Joins an invited challenge, shows progress or the failure reason, and
 * reports the id of the joined game through [onJoined].
 */
@Composable
fun JoinChallengeScreen(
    onJoined: (String) -> Unit,
    onExit: () -> Unit,
    viewModel: JoinChallengeViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so collection starts once on entering composition, is not restarted by
    // recomposition, and is cancelled on leaving; it keeps the onJoined captured at that first
    // composition.
    LaunchedEffect(Unit) {
        viewModel.joined.collect { gameId -> onJoined(gameId) }
    }
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Binding to a local lets the Error branch smart-cast, which the delegated uiState
            // property cannot.
            when (val state = uiState) {
                JoinUiState.Joining -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
                is JoinUiState.Error -> {
                    // Any code other than the three listed, for example "timeout", falls back to
                    // the generic online error text.
                    val message = when (state.code) {
                        "blocked" -> stringResource(R.string.join_blocked)
                        "full" -> stringResource(R.string.join_full)
                        "not_found" -> stringResource(R.string.join_not_found)
                        else -> stringResource(R.string.online_error)
                    }
                    // The Column aligns to Start, so each child centers itself explicitly.
                    Text(
                        text = message,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Palette.coral,
                    )
                    TextButton(
                        onClick = onExit,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    ) { androidx.compose.material3.Text(text = stringResource(R.string.online_exit)) }
                }
            }
        }
    }
}
