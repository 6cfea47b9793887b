package app.garnerio.chess960.ui.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/** How far a horizontal swipe must travel before it steps one ply. */
private val SWIPE_THRESHOLD = 48.dp

/**
 * Steps through the move history with horizontal swipes over the board while [enabled]: a swipe
 * to the right shows the previous ply, a swipe to the left the next one.
 */
fun Modifier.boardHistorySwipe(
    enabled: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
): Modifier = pointerInput(enabled, onPrev, onNext) {
    if (!enabled) return@pointerInput
    var travel = 0f
    detectHorizontalDragGestures(
        onDragStart = { travel = 0f },
        onDragEnd = {
            val threshold = SWIPE_THRESHOLD.toPx()
            when {
                travel > threshold -> onPrev()
                travel < -threshold -> onNext()
            }
        },
    ) { change, dragAmount ->
        change.consume()
        travel += dragAmount
    }
}
