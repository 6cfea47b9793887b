package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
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
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen does not
    // recompose.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        viewModel.matched.collect { id -> onMatched(id) }
    }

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
 * Turns a `"seconds+increment"` time control such as `"300+3"` into a label
 * showing minutes and increment; unparsable parts count as 0.
 */
@Composable
fun tcLabel(timeControl: String): String {
    // A value without "+", such as "600", yields one part, so the increment falls back to 0.
    val parts = timeControl.split("+")
    val sec = parts.getOrNull(0)?.toIntOrNull() ?: 0
    val inc = parts.getOrNull(1)?.toIntOrNull() ?: 0
    // Integer division drops leftover seconds: "300+3" gives 5 and 3, "90+0" gives 1 and 0.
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
