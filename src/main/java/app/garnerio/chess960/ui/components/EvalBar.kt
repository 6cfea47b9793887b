package app.garnerio.chess960.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.ChessEval
import app.garnerio.rules.Color

import kotlin.math.tanh

/**
 * Vertical evaluation bar. The dark field is Black's advantage, the light fill is White's,
 * flipping with [orientation]. White's share is a tanh map of the centipawn score; a known
 * forced mate pins it outright.
 */
@Composable
fun EvalBar(
    whiteCp: Int?,
    mateWhite: Int?,
    orientation: Color,
    modifier: Modifier = Modifier,
) {
    // With neither mate nor score, the bar rests at an even split.
    val whiteShare =
        when {
            // Positive mate distance delivers the mate; a negative one is being mated.
            mateWhite != null -> if (mateWhite > 0) 1f else 0f
            // Never reaches 0 or 1, so only a known mate fills or empties the bar; e.g. +400 cp
            // gives 0.5 + 0.5·tanh(1) ≈ 0.88, 0 cp gives 0.5.
            whiteCp != null -> 0.5f + 0.5f * tanh(whiteCp / 400f).toFloat()
            else -> 0.5f
        }
    // Reduced motion jumps straight to the new share; otherwise it slides over 300 ms.
    val animated by
        animateFloatAsState(
            targetValue = whiteShare,
            animationSpec = if (rememberReduceMotion()) snap() else tween(300),
            label = "eval-bar",
        )
    val description =
        when {
            // Mate is checked before centipawns here too, so the spoken text matches the drawn
            // share.
            mateWhite != null -> ChessEval.mate(mateWhite)
            whiteCp != null -> ChessEval.signed(whiteCp)
            else -> "…"
        }
    // Any orientation other than WHITE puts White's fill at the top.
    val whiteAtBottom = orientation == Color.WHITE
    Box(
        modifier =
        modifier
            .clip(RoundedCornerShape(3.dp))
            .background(Palette.ink)
            .semantics { contentDescription = description },
    ) {
        Box(
            modifier =
            Modifier
                .align(if (whiteAtBottom) Alignment.BottomCenter else Alignment.TopCenter)
                .fillMaxWidth()
                .fillMaxHeight(animated)
                .background(Palette.boardLight),
        )
    }
}
