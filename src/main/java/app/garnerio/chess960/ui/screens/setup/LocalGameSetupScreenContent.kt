/*
 * Lays out the local game setup column in a fixed order: title, the sp section, the tc section and
 * the start button, with fixed spacers between them. Each caller-owned MutableState is read here
 * and paired with a setter lambda, so the child sections only receive plain values and callbacks.
 */
package app.garnerio.chess960.ui.screens.setup

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("LongParameterList", "CyclomaticComplexMethod", "detekt:CyclomaticComplexMethod")
@Composable
internal fun ColumnScope.LocalGameSetupScreenContent(
    spText: MutableState<String>,
    presets: List<TcOption>,
    selectedTc: MutableState<Int>,
    customMinutes: MutableState<String>,
    customIncrement: MutableState<String>,
    start: () -> Unit
) {
    TitleSection()
    Spacer(Modifier.height(24.dp))
    // Reading the value during composition subscribes this whole content to the state, so every
    // edit recomposes it.
    val sp = spText.value
    // Callbacks are remembered per state holder so they keep their identity across recompositions
    val onSpChange = remember(spText) { { newSp: String -> spText.value = newSp } }
    SpSection(spText = sp, onSpText = onSpChange)
    Spacer(Modifier.height(24.dp))
    val tc = presets
    val selected = selectedTc.value
    val minutes = customMinutes.value
    val increment = customIncrement.value
    // The key is the state holder itself rather than its value, so the setter is rebuilt only when
    // the caller passes a different holder.
    val onTcChange = remember(selectedTc) { { newSelected: Int -> selectedTc.value = newSelected } }
    val onMinutesChange = remember(customMinutes) { { newMinutes: String -> customMinutes.value = newMinutes } }
    val onIncrementChange = remember(customIncrement) { { newIncrement: String -> customIncrement.value = newIncrement } }
    TcSection(tc, selected, minutes, increment, onTcChange, onMinutesChange, onIncrementChange)
    Spacer(Modifier.height(32.dp))
    // The start callback is passed through unwrapped, so its identity depends entirely on the
    // caller.
    StartButton(onStart = start)
}
