/*
 * Loads a finished online game by the saved-state id, replays its moves into a list of positions,
 * and publishes them with a PGN through a state flow. The init coroutine fills the state once.
 * After that, seek moves a ply index over the list and plays a move sound for single steps.
 */
package app.garnerio.chess960.ui.screens.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.Pgn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReplayViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val online: OnlineRepository,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    /**
     * Construction throws if the navigation argument is absent.
     */
    private val gameId: String = requireNotNull(savedStateHandle.get<String>("gameId"))

    private val _uiState = MutableStateFlow(ReplayUiState(gameId = gameId))
    val uiState: StateFlow<ReplayUiState> = _uiState.asStateFlow()

    init {
        // Load the finished game, rebuild every position from its UCI moves and export a PGN.
        viewModelScope.launch {
            // A failure anywhere in the session, fetch, move parsing or replay sets only the error
            // flag, so no partial game is published.
            runCatching {
                val session = online.ensureSession()
                val info = online.gameInfo(gameId, session)
                val sans = info.movesUci.split(" ").filter { it.isNotBlank() }
                val moves = sans.map { Move.fromUci(it) }
                // states holds one more entry than moves. states[i] is the position before
                // moves[i], and states[i+1] is the position after it.
                val states = mutableListOf(GameState.initial(info.spNumber))
                for (move in moves) states.add(states.last().play(move))
                val pgn = Pgn.export(
                    states.last(),
                    mapOf("Event" to "CH960 online", "Round" to "-"),
                )
                // ply starts at the final position: 40 moves give 41 states and ply 40.
                _uiState.update {
                    it.copy(loading = false, spNumber = info.spNumber, states = states, moves = moves,
                        ply = (states.size - 1), pgn = pgn)
                }
            }.onFailure { _uiState.update { it.copy(loading = false, error = true) } }
        }
    }

    fun seek(delta: Int) {
        val s = _uiState.value
        // The clamp keeps ply a valid index. At ply 40 of 41 states, delta +1 stays 40, and no
        // sound plays.
        val newPly = (s.ply + delta).coerceIn(0, s.states.size - 1)
        _uiState.update { it.copy(ply = newPly) }
        // only fire on single-step taps, not jump-all/jump-none
        if (abs(delta) == 1 && newPly != s.ply) {
            // The move between two plies ends at the larger one. Stepping 5 to 6 or 6 to 5 both
            // pick idx 5, which is moves[5], taking states[5] to states[6].
            val idx = (newPly.coerceAtLeast(s.ply)) - 1
            val move = s.moves.getOrNull(idx) ?: return
            val before = s.states.getOrNull(idx) ?: return
            val after = s.states.getOrNull(idx + 1) ?: return
            soundPlayer.onMove(before, move, after)
        }
    }
}
