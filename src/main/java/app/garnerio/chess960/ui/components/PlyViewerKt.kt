/*
 * Builds a PlyViewer inside composition: plies are recomputed per game, the selected ply survives
 * recreation, and a changed ply count returns to live play.
 */
@file:JvmName("PlyViewerKt")

package app.garnerio.chess960.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

import app.garnerio.rules.GameState
import app.garnerio.rules.MoveHistory

@Composable
fun rememberPlyViewer(game: GameState?): PlyViewer {
    // A null game gives an empty history, which keeps the viewer live.
    val history = remember(game) { game?.let { MoveHistory.plies(it) } ?: emptyList() }
    val state = rememberSaveable { mutableStateOf<Int?>(null) }
    // Any change in the history length returns to live play.
    val lastSize = rememberSaveable { mutableStateOf(history.size) }
    LaunchedEffect(history.size) {
        // The saved size stops a reset on first launch or after a restore with an unchanged
        // history.
        if (lastSize.value != history.size) {
            lastSize.value = history.size
            state.value = null
        }
    }
    return remember(history) { PlyViewer(history, state) }
}
