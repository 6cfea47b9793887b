package app.garnerio.chess960.ui.screens.analysis

import app.garnerio.chess960.engine.analysis.AnalyzedMove
import app.garnerio.chess960.engine.analysis.GameAnalysis
import app.garnerio.rules.GameState

/**
 * Estado de la pantalla de análisis.
 *
 * @property loading el análisis está calculándose.
 * @property progress avance del review 0..1.
 * @property analysis informe completo, o null mientras carga.
 * @property states la cadena de posiciones `s_0..s_n` del juego.
 * @property selectedPly jugada seleccionada (= índice de [analysis.moves]).
 * @property showBest se muestra la jugada óptima en lugar de la real.
 * @property error no había ninguna partida terminada que analizar.
 */
data class AnalysisUiState(
    val loading: Boolean = true,
    val progress: Float = 0f,
    val analysis: GameAnalysis? = null,
    val states: List<GameState> = emptyList(),
    val selectedPly: Int? = null,
    val showBest: Boolean = false,
    val error: Boolean = false,
) {
    /** Jugada seleccionada, o null. */
    val selectedMove: AnalyzedMove?
        get() = selectedPly?.let { analysis?.moves?.getOrNull(it) }

    /** Posición que muestra el tablero: con [showBest], la `s_i` previa a la jugada elegida;
     *  si no, la `s_{i+1}` tras ella, o la posición final por defecto. */
    val boardState: GameState?
        get() {
            val ply = selectedPly
            // With showBest the board shows s_ply, the position before the chosen move, so the
            // best move can be drawn from it. A ply outside states gives null here, with no
            // fallback to the final position.
            if (showBest && ply != null) return states.getOrNull(ply)
            // La posición tras la jugada elegida: `s_{ply+1}`. Si no existe (o no hay
            // selección), se muestra la posición final.
            return (ply?.let { states.getOrNull(it + 1) }) ?: states.lastOrNull()
        }
}
