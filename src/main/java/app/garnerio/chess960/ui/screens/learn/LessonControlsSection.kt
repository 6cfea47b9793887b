/*
 * Places the lesson controls 8 dp below the content above them in a column, and passes the current
 * lesson state, the view model and the exit callback to them unchanged.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.LessonControlsSection(
    viewModel: LessonViewModel,
    onExit: () -> Unit,
    ui: () -> LessonUiState,
) {
    Spacer(Modifier.height(8.dp))
    LessonControls(
        ui(),
        viewModel,
        onExit,
    )
}
