package app.garnerio.chess960.ui.screens.analysis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.GameHandoff
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.analysis.AnalysisRepository
import app.garnerio.rules.GameState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel del análisis: ejecuta el review al entrar y recorre la partida.
 *
 * Lee la partida terminada y el SP desde [GameHandoff]. El review corre en `viewModelScope`.
 * Al resolver, salta a la jugada-momento (la clave).
 */
@HiltViewModel
class AnalysisViewModel @Inject constructor(
    private val repository: AnalysisRepository,
    private val handoff: GameHandoff,
    private val analytics: AnalyticsTracker,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AnalysisUiState())
    val uiState: StateFlow<AnalysisUiState> = _uiState.asStateFlow()

    init {
        val game = handoff.lastFinishedGame
        if (game == null) {
            _uiState.value = AnalysisUiState(loading = false, error = true)
        } else {
            analytics.track("analysis_opened")
            // The chain is built before the review starts, so while loading the board already
            // shows the final position, since selectedPly is still null.
            val states = chain(game)
            _uiState.value = AnalysisUiState(states = states)
            viewModelScope.launch {
                val analysis = repository.review(game, handoff.lastFinishedSp) { progress ->
                    _uiState.value = _uiState.value.copy(progress = progress)
                }
                // Copies the current value so states and the last progress survive. selectedPly is
                // replaced by the key moment even if the user picked another ply while loading.
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    analysis = analysis,
                    selectedPly = analysis.keyMomentPly,
                )
            }
        }
    }

    /** Selecciona la jugada [ply] (volviendo a la jugada real) y, si cambia, reproduce su sonido. */
    fun selectPly(ply: Int) {
        val current = _uiState.value
        _uiState.value = current.copy(selectedPly = ply, showBest = false)
        // Compared with the state captured before the update, so picking the same ply again only
        // resets showBest and plays no sound.
        if (current.selectedPly != ply) {
            // El sonido de la jugada en [ply]: hecha con `states[ply]`, resultado en `states[ply+1]`.
            val move = current.analysis?.moves?.getOrNull(ply)?.move ?: return
            val before = current.states.getOrNull(ply) ?: return
            val after = current.states.getOrNull(ply + 1) ?: return
            soundPlayer.onMove(before, move, after)
        }
    }

    /** Alterna entre mostrar la jugada real y la jugada óptima. */
    fun toggleShowBest() {
        _uiState.value = _uiState.value.copy(showBest = !_uiState.value.showBest)
    }

    /**
     * Publica como posición a reanudar la [GameState] previa a la jugada seleccionada.
     * Devuelve `false` si no hay una posición que reanudar.
     */
    fun prepareResume(): Boolean {
        // Resumes from s_ply, the position before the selected move, so that move can be played
        // differently. With no selection or no matching state, handoff is left untouched.
        val state = _uiState.value.selectedPly
            ?.let { _uiState.value.states.getOrNull(it) } ?: return false
        handoff.resumePosition = state
        return true
    }

    /**
     * Cadena de posiciones `s_0..s_n` recorriendo `previous` hacia atrás a partir de la última
     * `s_n`.
     */
    private fun chain(finalState: GameState): List<GameState> {
        val states = mutableListOf<GameState>()
        var current: GameState? = finalState
        while (current != null) {
            states.add(current)
            current = current.previous
        }
        // Reversed so index i is the position before move i. A final state with two previous links
        // gives [s_0, s_1, s_2].
        return states.asReversed()
    }
}
