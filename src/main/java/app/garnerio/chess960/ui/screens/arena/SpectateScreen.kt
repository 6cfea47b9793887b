/*
 * Shows a spectated game by reading the uiState flow from SpectateViewModel, which switches the
 * screen between waiting, unavailable and showing the board. While state.game is null, the error
 * flag decides between a message and a spinner. Once a game exists, GameLayout puts the player
 * names and a delay note above the board, and adds a result line below it when over is set.
 * Nothing is ever sent back to the view model, and no tap or drag changes anything.
 */
package app.garnerio.chess960.ui.screens.arena

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.BoardView
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color
import app.garnerio.rules.Square

import kotlin.collections.emptyList
import kotlin.collections.emptySet
import kotlin.collections.listOf

/**
 * Read-only view of a game being spectated. Shows a loading indicator or an error message until
 * a game is available, then renders it on the shared [BoardView] with the last move highlighted.
 */
@Composable
fun SpectateScreen(viewModel: SpectateViewModel = hiltViewModel()) {
    // Each new uiState value recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED, so no updates are drawn while the screen is hidden.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(Modifier.fillMaxSize()) { innerPadding ->
        val game = state.game
        // game is copied into a local so the null check smart-casts it to non-null for BoardView
        // below, which a property read through the delegated state could not be.
        if (game == null) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // error is only checked while game is null; once a game is present this screen
                // ignores the flag.
                if (state.error) {
                    Text(stringResource(R.string.spectate_unavailable), Modifier.align(Alignment.CenterHorizontally))
                } else {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                }
            }
            // Ends the Scaffold content lambda early, so GameLayout and BoardView are never
            // composed without a game.
            return@Scaffold
        }
        // innerPadding is applied before the extra 8dp, so the Scaffold's insets are cleared first
        // and the margin is added inside them.
        GameLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(8.dp),
            top = {
                Text(
                    text = stringResource(R.string.game_players_vs, state.whiteNick, state.blackNick),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    stringResource(R.string.spectate_delay_note),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
            },
            bottom = {
                val over = state.over
                if (over != null) {
                    Spacer(Modifier.height(8.dp))
                    // The over value is put into the spectate_over string, and this line appears
                    // only after over becomes non-null.
                    Text(
                        stringResource(R.string.spectate_over, over),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Palette.coral,
                    )
                }
            },
        ) { boardModifier ->
            // Read-only board: all interaction callbacks are no-ops.
            val noopStart = remember { { _: Square -> } }
            // Each no-op lambda is wrapped in remember, so BoardView gets the same instances on
            // every recomposition instead of new ones.
            val noopDone = remember { { _: Square -> } }
            // noopArrow takes two Square arguments, the shape that onDrop is given here.
            val noopArrow = remember { { _: Square, _: Square -> } }
            // orientation is always White, so the board is drawn from White's side whichever players
            // are named. The last move appears as a single arrow, and the arrow list is empty when
            // there is no last move.
            BoardView(
                gameState = game,
                orientation = Color.WHITE,
                selected = null,
                legalTargets = emptySet(),
                lastMove = state.lastMove?.let { listOf(VisualMove(it.from, it.to)) } ?: emptyList(),
                null,
                false,
                false,
                false,
                onSquareTap = noopStart,
                onDragStart = noopDone,
                onDrop = noopArrow,
                modifier = boardModifier,
            )
        }
    }
}
