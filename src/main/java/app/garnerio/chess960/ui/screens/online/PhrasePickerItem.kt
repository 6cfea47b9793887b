/*
 * Renders one lazy-list entry as a chip: the list index selects a phrase id from items, the chip
 * shows phrases at that id, and tapping it hands the id to onPick.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PhrasePickerItem(
    private val items: List<Int>,
    private val onPick: (Int) -> Unit,
    private val phrases: Array<String>,
) {
    @Composable

    operator fun LazyItemScope.invoke(index: Int) {
        val id = items[index]
        // Keyed on onPick and id, so recomposition reuses the same click lambda until either
        // changes.
        val click = remember(onPick, id) { { onPick(id) } }
        AssistChip(
            onClick = click,
            label = { Text(phrases[id]) },
            modifier = Modifier.padding(end = 6.dp),
        )
    }
}
