package app.garnerio.chess960.ui.screens.flow

import app.garnerio.chess960.core.SolutionLine
import app.garnerio.chess960.data.Puzzle
import app.garnerio.chess960.flow.FlowGoal
import app.garnerio.chess960.ui.components.VisualMove
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Square

/**
 * Estado de UI de la sesión de Modo Flujo: tablero, selección, objetivo, racha, temporizador,
 * retroalimentación de cada jugada y reproducción de la solución.
 */
data class FlowUiState(
    val phase: FlowPhase = FlowPhase.LOADING,
    val puzzle: Puzzle? = null,
    val board: GameState? = null,
    val orientation: Color = Color.WHITE,
    val selected: Square? = null,
    val legalTargets: Set<Square> = emptySet(),
    val goal: FlowGoal? = null,

    val lastMove: List<VisualMove> = emptyList(),
    val successSquares: Set<Square> = emptySet(),

    val streak: Int = 0,
    val sessionSolved: Int = 0,
    val trend: FlowTrend = FlowTrend.NONE,

    val typeName: String? = null,
    val typeDesc: String? = null,

    val summary: FlowSummary? = null,
    /** Paso actual del onboarding. */
    val onboardingStep: Int = 0,

    /** Cuenta atrás: total y fin en ms; null sin timer. */
    val timerTotalMs: Long? = null,
    val timerEndsAtMs: Long? = null,
    /** Queda poco tiempo. */
    val timerWarning: Boolean = false,
    /** Se agotó el tiempo. */
    val timedOut: Boolean = false,

    /** Última tirada incorrecta. */
    val mistake: Boolean = false,

    /** Retroalimentación de la última tirada, anclada al tablero. */
    val moveBadge: FlowMoveBadge? = null,
    /** Coste en cp de la jugada fallada, o null. */
    val failLossCp: Int? = null,
    /** El coste de la jugada fallada aún no se conoce. */
    val failLossPending: Boolean = false,
    /** Explicación de la jugada. */
    val refuteText: String? = null,

    val solution: SolutionLine? = null,
    val solutionFrame: Int? = null,

    /** La solución se está animando sola. */
    val solutionPlaying: Boolean = false,

    /** Comentario por paso de la solución, indexado por frame. */
    val solutionComments: List<String?> = emptyList(),

    /** Valoración que se añade al texto del último frame de la solución. */
    val solutionVerdict: String? = null,
) {
    val interactive: Boolean get() = phase == FlowPhase.SOLVING

    // Reproducción de la solución: mientras se muestra, se pinta el estado en ese frame en vez del juego en curso.
    val solutionOnBoard: Boolean get() = solution != null && solutionFrame != null

    /** Tablero a pintar: el paso de la solución, o el juego real. */
    val displayBoard: GameState? get() = if (solutionOnBoard) solution?.stateAt(solutionFrame!!) else board

    /** Última jugada a resaltar: en la solución, la del paso animado; si no, la real. */
    val displayLastMove: List<VisualMove>
        get() = if (solutionOnBoard)
            /**
             * The !! is covered by the solutionOnBoard check.
             */
            solution!!.visualsAt(solutionFrame!!).map { (f, t) -> VisualMove(f, t, null) }
        else
            lastMove

    /**
     * Casillas verdes a pintar: fuera de la solución, las del juego; en la solución, los extremos
     * de las jugadas mostradas en los frames del héroe, y ninguna en los demás.
     */
    val displaySuccessSquares: Set<Square>
        get() = when {
            // This branch must come first: once solutionOnBoard is true, solution and
            // solutionFrame are both non-null, so the !! below cannot throw.
            !solutionOnBoard -> successSquares
            // On hero frames, both ends of every shown move turn green; a move e2→e4 gives {e2,
            // e4}.
            solution!!.heroFrame(solutionFrame!!) ->
                displayLastMove.flatMap { listOf(it.from, it.to) }.toSet()
            else -> emptySet()
        }

    /** Texto del paso de la solución a mostrar bajo el tablero, o null. */
    val solutionText: String? get() = solutionFrame?.let { frameText(it) }

    /** Todos los textos distintos de la solución. */
    val solutionFrameTexts: List<String>
        get() = solution?.let { line -> (0..line.lastFrame).mapNotNull { frameText(it) } }.orEmpty().distinct()

    /** Texto de un paso (comentario + veredicto en el último), o null si queda en blanco. */
    private fun frameText(frame: Int): String? {
        // getOrNull lets frames beyond the comment list yield no comment instead of throwing.
        val comment = solutionComments.getOrNull(frame)
        // The verdict goes only on the last frame. With no solution, lastFrame is null and never
        // equals frame, so no verdict is added.
        val verdict = if (frame == solution?.lastFrame) solutionVerdict else null
        // Joining a null or missing comment and verdict gives "", and ifBlank turns that, or any
        // whitespace-only text, into null, so solutionFrameTexts drops the frame. For example,
        // comment "Cxf7" and verdict "+3" give "Cxf7 +3".
        return listOfNotNull(comment, verdict).joinToString(" ").ifBlank { null }
    }
}
