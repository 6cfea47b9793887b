/*
 * Shows a finished game as a read-only board that the user steps through one ply at a time. The
 * screen reads its positions, moves, current ply, position number, PGN and game id from
 * ReplayViewModel's state, and hands every navigation tap back to the view model's seek. The list
 * of states holds one position per ply, starting from the setup. The move list is one entry
 * shorter, so move ply-1 is the move that led to position ply. Both share actions first log an
 * analytics event and then pass text to ShareUtil.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.rules.Color

// Seek distance used to jump to the first or the last position of the game.
private const val WHOLE_GAME = 10_000

/** Game replay: navigate a past match ply by ply, together with the Chess960 position number. */
@Composable
fun ReplayScreen(viewModel: ReplayViewModel = hiltViewModel()) {
    // Collected with the lifecycle-aware helper, so state updates stop while the screen is not at
    // least started. Each new state recomposes the whole screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A second view model, used only to record share events. It is resolved separately from the
    // replay model.
    val analytics: AnalyticsViewModel = hiltViewModel()
    // Shared by both share buttons, so the PGN share and the link share log the same event name
    // and source.
    val trackShare = { analytics.track("share_used", mapOf("source" to "replay")) }
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        if (uiState.loading || uiState.states.isEmpty()) {
            // Shown until the view model reports at least one position. An empty list is treated
            // like loading, which keeps the states[ply] lookup below from failing on an empty
            // list.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // The error text replaces the spinner, but only while no positions are available.
                if (uiState.error) {
                    Text(
                        text = stringResource(R.string.online_error),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                } else {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                }
            }
            // Ends this content lambda early, so the board and controls are never built without
            // positions.
            return@Scaffold
        }

        // At ply 0 the board shows the setup position with no move highlighted. At ply 3, moves[2]
        // is highlighted, since it is the move that produced states[3].
        val lastMove = if (uiState.ply > 0) uiState.moves[uiState.ply - 1] else null

        // GameLayout places the position-number header above the board and the ply counter and
        // controls below it. It passes the board slot its own modifier.
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(8.dp),
            top = {
                Text(
                    text = chessStringResource(R.string.game_position_sp, uiState.spNumber),
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
                Spacer(Modifier.height(8.dp))
            },
            bottom = {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = chessStringResource(R.string.replay_ply, uiState.ply, uiState.states.lastIndex),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
                // First, previous, next and last position, then sharing.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each button sends seek a signed ply offset, and the view model alone decides
                    // the resulting ply.
                    TextButton(onClick = { viewModel.seek(-WHOLE_GAME) }) {
                        Text("\u23EE")
                    }
                    TextButton(onClick = { viewModel.seek(-1) }) {
                        Text("\u25C0")
                    }
                    TextButton(onClick = { viewModel.seek(1) }) {
                        Text("\u25B6")
                    }
                    TextButton(onClick = { viewModel.seek(WHOLE_GAME) }) {
                        Text("\u23ED")
                    }
                    // Shares the game as PGN text. It does not depend on the game id, so it stays
                    // available for games without one.
                    TextButton(
                        onClick = {
                            trackShare()
                            ShareUtil.share(context, uiState.pgn)
                        },
                    ) {
                        Text("PGN")
                    }
                    // The link share appears only for games with a non-blank id, because the deep
                    // link is built from that id.
                    if (uiState.gameId.isNotBlank()) {
                        // Built during composition with the current ply, so the shared link opens
                        // at the position being viewed. It is rebuilt whenever the user seeks.
                        val link = stringResource(
                            R.string.share_game_text,
                            DeepLinkRouter.gameUrl(uiState.gameId, uiState.ply),
                        )
                        IconButton(onClick = {
                            trackShare()
                            ShareUtil.share(context, link)
                        }) {
                            Icon(Icons.Default.Share, contentDescription = null)
                        }
                    }
                }
            },
        ) { modifier ->
            val state = uiState.states[uiState.ply]
            // Wraps the single previous move in the list form BoardView expects, giving one
            // highlighted move or none.
            val last: List<VisualMove> = if (lastMove != null) {
                listOf(VisualMove(lastMove.from, lastMove.to))
            } else {
                emptyList()
            }
            // Replays are always shown from White's side and the board takes no input.
            BoardView(
                gameState = state,
                orientation = Color.WHITE,
                null,
                emptySet(),
                lastMove = last,
                null,
                false,
                false,
                false,
                onSquareTap = {},
                onDragStart = {},
                onDrop = { _, _ -> },
                modifier = modifier,
            )
        }
    }
}
