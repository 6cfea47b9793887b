/*
 * Watches one pointer in the Initial pass, summing its movement until it lifts or vanishes, so an
 * upward swipe is caught before child handlers see the events.
 */
package app.garnerio.chess960.ui.screens.flow

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

/** Fires once on an upward swipe that is mostly vertical, then consumes the rest of the gesture. */
internal suspend fun AwaitPointerEventScope.awaitSwipeUp(onSwipe: () -> Unit) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var accumulatedX = 0f
    var accumulatedY = 0f
    var emitted = false
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id } ?: return
        if (!change.pressed) return
        val delta = change.positionChange()
        accumulatedX += delta.x
        accumulatedY += delta.y
        // Needs over 80 px of upward travel, with vertical travel above 1.5 times horizontal: y
        // -90 with x 50 fires (90 > 75), but x 70 does not (90 < 105).
        if (!emitted && accumulatedY < -80f && abs(accumulatedY) > abs(accumulatedX) * 1.5f) {
            emitted = true
            onSwipe()
        }
        if (emitted) change.consume()
    }
}
