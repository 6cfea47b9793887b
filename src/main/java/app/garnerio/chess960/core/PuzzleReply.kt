package app.garnerio.chess960.core

import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import kotlinx.coroutines.delay

/**
 * After a short delay, plays the puzzle's automatic reply if [isCurrent] still
 * holds. The reply is sounded only while the puzzle isn't finished; the new
 * board is always published, and [onFinished] runs once the puzzle is finished.
 */
suspend fun PuzzleRunner.playReplyAfterDelay(
    step: PuzzleStep.Correct,
    isCurrent: () -> Boolean,
    sound: (before: GameState, move: Move, after: GameState) -> Unit,
    publish: (GameState) -> Unit,
    onFinished: () -> Unit,
) {
    delay(Constants.REPLY_DELAY_MS)
    // The puzzle may have changed during the delay, so a stale reply is dropped without touching
    // the board.
    if (!isCurrent()) return
    // Read before playReply so the sound gets the position before the reply.
    val before = board
    val after = playReply()
    if (!finished) sound(before, step.reply, after)
    publish(after)
    // Checked after publish, so the final board is out before onFinished runs.
    if (finished) onFinished()
}
