/*
 * Maps each move classification to a colour, a short symbol and a translated name, and ClassBadge
 * puts all three together in one row as a coloured dot followed by text in the same colour. The
 * three mapping functions are `when` expressions over MoveClass with no else branch, so a new
 * classification will not compile until every function handles it. Only moveClassLabel and
 * ClassBadge must run inside a composition, because the label reads a string resource.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.chess960.ui.theme.Palette

/** Kleur per move-classificatie. */
fun moveClassColor(moveClass: MoveClass): Color = when (moveClass) {
    // Several classes share a colour, so colour alone cannot tell BRILLIANT from GOOD; the symbol
    // and name in the badge can.
    MoveClass.BRILLIANT, MoveClass.GOOD -> Palette.teal
    MoveClass.GREAT,
    MoveClass.BEST -> Palette.success
    MoveClass.BOOK -> Palette.sand
    MoveClass.INACCURACY -> Palette.gold
    MoveClass.MISTAKE -> Palette.coral
    // BLUNDER and MISS share the error colour but have different symbols.
    MoveClass.BLUNDER,
    MoveClass.MISS -> Palette.error
}

/** Kort symbool per classificatie. */
fun moveClassSymbol(moveClass: MoveClass): String = when (moveClass) {
    MoveClass.BRILLIANT -> "!!"
    MoveClass.GREAT -> "!"
    MoveClass.BEST -> "★"
    MoveClass.GOOD -> "✓"
    MoveClass.BOOK -> "○"
    MoveClass.INACCURACY -> "?!"
    MoveClass.MISTAKE -> "?"
    MoveClass.BLUNDER -> "??"
    MoveClass.MISS -> "×"
}

/** Vertaalde naam, bv. "Great". */
@Composable
fun moveClassLabel(moveClass: MoveClass): String = stringResource(
    when (moveClass) {
        MoveClass.BRILLIANT -> R.string.analysis_class_brilliant
        MoveClass.GREAT -> R.string.analysis_class_great
        MoveClass.BEST -> R.string.analysis_class_best
        MoveClass.GOOD -> R.string.analysis_class_good
        MoveClass.BOOK -> R.string.analysis_class_book
        MoveClass.INACCURACY -> R.string.analysis_class_inaccuracy
        MoveClass.MISTAKE -> R.string.analysis_class_mistake
        MoveClass.BLUNDER -> R.string.analysis_class_blunder
        MoveClass.MISS -> R.string.analysis_class_miss
    }
)

/** Compacte pil: gekleurde stip + "!! Brilliant" (kleur + symbool + naam). */
@Composable
fun ClassBadge(moveClass: MoveClass) {
    // The colour is read once so the dot and the text always match.
    val color = moveClassColor(moveClass)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 10dp square is clipped to a circle and then filled; the clip comes before the
        // background, so the fill is drawn round.
        Spacer(
            Modifier
                .width(10.dp)
                .height(10.dp)
                .clip(CircleShape)
                .background(color)
        )
        Spacer(Modifier.width(4.dp))
        // For BRILLIANT this shows "!!", a space, then the translated brilliant name.
        Text(
            "${moveClassSymbol(moveClass)} ${moveClassLabel(moveClass)}",
            color = color,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
