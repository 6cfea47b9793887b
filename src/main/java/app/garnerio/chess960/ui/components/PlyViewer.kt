package app.garnerio.chess960.ui.components

import androidx.compose.runtime.MutableState

import app.garnerio.rules.GameState
import app.garnerio.rules.HistoryPly

/**
 * Holds the "which ply is shown" state for navigating the move history.
 * [history] and [displayed] derive the shown board from the recorded plies.
 */
class PlyViewer(
    val history: List<HistoryPly>,
    private val state: MutableState<Int?>,
) {
    /** Null while showing live play. */
    val viewPly: Int? get() = state.value
    /**
     * An index at or past the last entry counts as live, so an index left over from a longer
     * history is never used to read [history].
     */
    val viewing: Boolean get() = viewPly != null && history.isNotEmpty() && viewPly!! < history.lastIndex

    /** Selecting the final history entry returns to live play. */
    fun onSelectPly(idx: Int) {
        state.value = if (idx >= history.lastIndex) null else idx
    }

    fun onReturnToLive() {
        state.value = null
    }

    /** Step one ply back; from live play this starts at the last recorded ply. */
    fun prev() {
        // With five plies (lastIndex 4), prev from live selects 3; with an empty history lastIndex
        // is -1 and nothing changes.
        val c = state.value ?: history.lastIndex
        if (c > 0) onSelectPly(c - 1)
    }

    /** Step one ply forward; reaching the final history ply returns to live play. */
    fun next() {
        val c = state.value ?: history.lastIndex
        if (c < history.lastIndex) onSelectPly(c + 1)
    }

    /** The board state to render: the historical snapshot, else the live state. */
    fun displayed(live: GameState): GameState =
        if (viewing) history[viewPly!!].state else live
}
