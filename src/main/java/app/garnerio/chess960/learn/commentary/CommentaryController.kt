package app.garnerio.chess960.learn.commentary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Emits [CommentaryBubble]s for a game.
 *
 * Lines run one at a time: the next is shown only after the previous one
 * finished ([displayMs] on screen, then [GAP_MS] of quiet), so chatter never
 * piles up -- but the queue is FIFO, not latest-wins, so a line spoken as a
 * move goes by is not wiped by the one for the move after it.
 *
 * Disabled ([enabled] false) it ignores everything -- [emit] returns
 * immediately and no coroutine runs.
 */
class CommentaryController(
    private val scope: CoroutineScope,
    private val engine: CommentaryEngine?,
    private val emoji: String,
    private val output: MutableStateFlow<CommentaryBubble?>,
    private val displayMs: Long = 3500,
) {
    val enabled: Boolean get() = engine != null

    private val queue = ArrayDeque<String>()
    /**
     * Only one drain coroutine runs at a time; an emit during a running loop just appends, and
     * that loop picks the line up.
     */
    private var pumping = false

    /** Queue a line for [event]. [ply] feeds the spacing logic; pass the half-move number. */
    fun emit(event: CommentaryEvent, ply: Int) {
        // A disabled controller, or an engine choosing silence, queues nothing and starts no
        // coroutine.
        val line = engine?.onEvent(event, ply) ?: return
        queue.addLast(line)
        pump()
    }

    fun clear() {
        // A running loop finishes its current delay, then finds the queue empty and stops.
        queue.clear()
        output.value = null
    }

    private fun pump() {
        if (pumping) return
        pumping = true
        scope.launch {
            while (queue.isNotEmpty()) {
                output.value = CommentaryBubble(emoji, queue.removeFirst())
                delay(displayMs)
                // The bubble is cleared before the gap, so two lines never appear back to back
                // without a blank.
                output.value = null
                delay(GAP_MS)
            }
            pumping = false
        }
    }

    private companion object {
        const val GAP_MS = 180L
    }
}
