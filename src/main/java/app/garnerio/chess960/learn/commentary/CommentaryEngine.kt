package app.garnerio.chess960.learn.commentary

import app.garnerio.chess960.learn.LineRotator
import kotlin.random.Random

/**
 * Decides *which* commentary line the in-game commentator speaks, and -- more
 * importantly -- when to stay quiet.
 *
 * The one inviolable rule is the ramp-down: an ordinary event may speak at
 * most once per [minGapPlies] half-moves. Bright events (queen off the board,
 * game end) speak regardless -- they have a right to interrupt.
 *
 * State is per-game: construct a fresh engine when a game starts.
 */
class CommentaryEngine(
    private val lines: Map<String, List<String>>,
    private val minGapPlies: Int = 4,
    random: Random = Random.Default,
) {
    private val rotator = LineRotator(random)
    private var lastSpokenPly = NEVER

    /**
     * Pick a line for [event] at half-move [ply], or null to stay silent.
     * Always null when the character has no line under the event's key.
     */
    fun onEvent(event: CommentaryEvent, ply: Int): String? {
        // With minGapPlies 4 and the last line at ply 10, an ordinary event at ply 13 is silent
        // and at ply 14 speaks. The NEVER check comes first, so the overflowing subtraction from
        // Int.MIN_VALUE is never computed.
        val quietZone = !event.isBright && lastSpokenPly != NEVER &&
            ply - lastSpokenPly < minGapPlies
        if (quietZone) return null

        // A missing line returns before lastSpokenPly moves, so silence does not restart the gap.
        val line = rotator.next(event.key, lines[event.key].orEmpty()) ?: return null
        lastSpokenPly = ply
        return line
    }

    private companion object {
        const val NEVER = Int.MIN_VALUE
    }
}
