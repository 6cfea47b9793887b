/*
 * Shows the online matchmaking screen and forwards each matched game id to the caller. The view
 * model supplies two streams: a UI state that picks what the body shows, and a flow of matched
 * game ids. The body is drawn inside a scaffold as a centred, scrollable column. Buttons for the
 * time controls and a Cancel button call back into the view model, and the labels for pools and
 * time controls come from the two helpers at the end of the file.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.protocol.Protocol

/**
 * Matchmaking screen. Every game id emitted by [OnlineSearchViewModel.matched]
 * is handed to [onMatched]; the content is laid out in a scrollable,
 * vertically centred column.
 */
@Composable
fun OnlineSearchScreen(
    onMatched: (itemId: String) -> Unit,
    onLearn: () -> Unit,
    viewModel: OnlineSearchViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, and each new state recomposes the
    // screen with the latest value.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()

    // Keying on Unit starts this collector once when the screen enters composition, so
    // recomposition never restarts it; it is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.matched.collect { id -> onMatched(id) }
    }

    // The scaffold insets are applied before verticalScroll, so they stay outside the scrolling
    // area, while the 20dp padding applied after it scrolls with the content.
    Scaffold(modifier = Modifier.fillMaxSize()) { inner ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.Center,
            content = { OnlineSearchContent(viewModel, onLearn, ui) },
        )
    }
}

/**
 * The search body: one button per [Protocol.MATCHMAKING_TIME_CONTROLS] entry while idle (with the
 * error above them after a failure), a spinner and Cancel while searching, and the way to the
 * lessons while rated play is locked.
 */
@Composable
private fun ColumnScope.OnlineSearchContent(viewModel: OnlineSearchViewModel, onLearn: () -> Unit, ui: SearchUiState) {
    // The ColumnScope receiver is what makes align available here for horizontal centring inside
    // the column.
    Text(
        stringResource(R.string.online_search_title),
        style = MaterialTheme.typography.headlineMedium,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    )
    Spacer(Modifier.height(20.dp))
    when (ui) {
        is SearchUiState.Searching -> {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.online_searching), modifier = Modifier.align(Alignment.CenterHorizontally))
            // Searching carries the chosen time control, so this line matches the label on the
            // button that started the search.
            Text(
                "${poolLabel(ui.timeControl)} · ${tcLabel(ui.timeControl)}",
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            TextButton(onClick = viewModel::cancel, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(R.string.online_cancel_search))
            }
        }
        SearchUiState.Locked -> {
            Text(stringResource(R.string.online_rating_locked), modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(12.dp))
            Button(onClick = onLearn, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.online_go_learn)) }
            TextButton(onClick = viewModel::dismissError, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(R.string.dialog_close))
            }
        }
        // Idle and Error share the time-control picker, so after a failure the player can retry at
        // once; Error only adds the message above the buttons.
        SearchUiState.Idle, is SearchUiState.Error -> {
            if (ui is SearchUiState.Error) {
                Text(stringResource(R.string.online_error), color = Palette.coral, modifier = Modifier.align(Alignment.CenterHorizontally))
                Spacer(Modifier.height(12.dp))
            }
            // Buttons appear in the list's order; an empty list leaves only the title and any
            // error.
            Protocol.MATCHMAKING_TIME_CONTROLS.forEach { tc ->
                Button(onClick = { viewModel.search(tc) }, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Text("${poolLabel(tc)} · ${tcLabel(tc)}")
                }
            }
        }
    }
}

/**
 * Turns a `"seconds+increment"` time control such as `"300+3"` into a label
 * showing minutes and increment; unparsable parts count as 0.
 */
@Composable
fun tcLabel(timeControl: String): String {
    // For example, "300+3" splits into "300" and "3", giving sec 300 and inc 3, while "600" has no
    // second part, so inc falls back to 0.
    val parts = timeControl.split("+")
    val sec = parts.getOrNull(0)?.toIntOrNull() ?: 0
    val inc = parts.getOrNull(1)?.toIntOrNull() ?: 0
    // Integer division truncates, so "300+3" passes 5 and 3, "90+0" passes 1 minute, and anything
    // under 60 seconds passes 0.
    return chessStringResource(R.string.tc_format, sec / 60, inc)
}

/**
 * Maps a time control to the label of its pool: blitz when
 * [Protocol.poolForTimeControl] says `"blitz"`, rapid otherwise.
 */
@Composable
private fun poolLabel(timeControl: String): String =
    if (Protocol.poolForTimeControl(timeControl) == "blitz")
        stringResource(R.string.online_pool_blitz)
    else
        stringResource(R.string.online_pool_rapid)
