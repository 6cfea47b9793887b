package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import app.garnerio.chess960.data.PuzzleExplain
import app.garnerio.rules.PuzzleExplanation

/** A puzzle's explanation in the device language: the main line, then why it works. */
@Composable
fun PuzzleExplanationPanel(explain: PuzzleExplain, modifier: Modifier = Modifier) {
    val lang = LocalConfiguration.current.locales[0].language
    val view = PuzzleExplanation.render(
        steps = explain.line.map { PuzzleExplanation.Step(it.san, it.hero) },
        why = explain.why,
        verdict = explain.verdict,
        refute = explain.refute,
        heroIsWhite = explain.heroWhite,
        startFullmove = explain.fm,
        lang = lang,
    )
    Column(modifier) {
        Text(view.mainLineLabel, style = MaterialTheme.typography.titleSmall)
        Text(view.lineText, style = MaterialTheme.typography.bodyMedium)
        if (view.points.isNotEmpty()) {
            Text(view.whyLabel, style = MaterialTheme.typography.titleSmall)
            view.points.forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
}
