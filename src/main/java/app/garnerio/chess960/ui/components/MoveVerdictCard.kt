/*
 * Renders one live move verdict as a full-width card: a header row holds the move-class badge and,
 * when the move lost evaluation, the loss in the class colour, and a commentary line below is
 * built from the verdict's parameters in the device's first locale language.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.engine.live.LiveVerdict
import app.garnerio.rules.ChessEval
import app.garnerio.rules.MoveCommentary

/** Live verdict: classification badge, the centipawn loss and a commentary line
 *  rendered in the device language. */
@Composable
fun MoveVerdictCard(verdict: LiveVerdict, modifier: Modifier = Modifier) {
    // The language code of the configuration's first locale is what MoveCommentary.render receives
    // for localizing the commentary.
    val lang = LocalConfiguration.current.locales[0].language
    Card(modifier = modifier.fillMaxWidth()) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ClassBadge(verdict.moveClass)
                // With zero loss only the badge shows; spacer and text are skipped together,
                // leaving no stray gap. For lossCp 45, ChessEval.signed receives -45.
                if (verdict.lossCp > 0) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = ChessEval.signed(-verdict.lossCp),
                        color = moveClassColor(verdict.moveClass),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // Keeps a small gap between the header row and the commentary.
            Spacer(Modifier.height(2.dp))
            Text(
                text = MoveCommentary.render(verdict.commentParams, lang),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
