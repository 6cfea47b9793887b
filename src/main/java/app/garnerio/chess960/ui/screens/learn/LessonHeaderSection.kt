/*
 * Shows the lesson header and, only in the STEP phase, a speech card after an 8 dp gap, then
 * always ends with another 8 dp gap before the next content.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.LessonHeaderSection(ui: () -> LessonUiState) {
    LessonHeader(ui())
    if (ui().phase == LessonPhase.STEP) {
        Spacer(Modifier.height(8.dp))
        SpeechCard(ui())
    }
    Spacer(Modifier.height(8.dp))
}
