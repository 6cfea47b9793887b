/*
 * Lays out the local game setup form inside a size-aware box and picks an arrangement from the
 * box's own constraints. The caller owns every MutableState passed in. In the landscape path, the
 * sections get plain values plus lambdas that write back into those holders, so each edit
 * recomposes this content with the new value. The portrait path hands the same holders to
 * LocalGameSetupScreenContent unchanged, and start goes straight through to the Start button in
 * both paths.
 */
package app.garnerio.chess960.ui.screens.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.ui.components.ContentColumn

// Stacked layout for a tall viewport: title, SP, TC and Start in a single scrollable
// ContentColumn, centered vertically. On a wide viewport (maxWidth > maxHeight) the layout
// switches to two columns: title + SP on the left, TC picker + Start button on the right,
// each column centered vertically.
@Composable
internal fun BoxWithConstraintsScope.LocalGameSetupBoxContent(
    spText: MutableState<String>,
    presets: List<TcOption>,
    selectedTc: MutableState<Int>,
    customMinutes: MutableState<String>,
    customIncrement: MutableState<String>,
    start: () -> Unit
) {
    // The comparison is strict, so a square box counts as portrait; for example, 400dp by 400dp
    // takes the stacked branch.
    val isLandscape = maxWidth > maxHeight
    if (isLandscape) {
        // Each column below calls rememberScrollState separately, so scrolling one side leaves the
        // other side where it is.
        Row(
            modifier = Modifier.fillMaxSize().padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Left column: title + SP.
            Column(
                modifier = Modifier.weight(1f).fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                TitleSection()
                Spacer(Modifier.height(24.dp))
                SpSection(spText.value, { spText.value = it })
            }
            // Right column: time control + Start.
            Column(
                modifier = Modifier.weight(1f).fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Custom minutes and increment are passed as raw strings; this layer does no
                // parsing or range checks on them.
                TcSection(
                    presets = presets,
                    selectedTc = selectedTc.value,
                    customMinutes = customMinutes.value, customIncrement = customIncrement.value,
                    onSelect = { selectedTc.value = it }, onMinutes = { customMinutes.value = it }, onIncrement = { customIncrement.value = it }
                )
                Spacer(Modifier.height(32.dp))
                StartButton(onStart = start)
            }
        }
    } else {
        ContentColumn(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // This call receives the state holders themselves rather than their values, so edits
            // made inside that content go straight to the caller's state.
            LocalGameSetupScreenContent(
                spText = spText, presets = presets,
                selectedTc = selectedTc,
                customMinutes = customMinutes, customIncrement = customIncrement,
                start = start
            )
        }
    }
}
