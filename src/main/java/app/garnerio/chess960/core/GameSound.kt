/*
 * Lists game sound effects with an asset name, a gain and a jitter flag; the companion groups the
 * move and capture variants into lists and names the sound folder.
 */
package app.garnerio.chess960.core

/**
 * Game sound effects: asset name, gain, and whether playback is jittered.
 */
enum class GameSound(val asset: String, val gain: Float, val jitter: Boolean = false) {
    MOVE_1("move_1", 0.80f, jitter = true),
    MOVE_2("move_2", 0.80f, jitter = true),
    MOVE_3("move_3", 0.80f, jitter = true),
    MOVE_4("move_4", 0.80f, jitter = true),
    CAPTURE_1("capture_1", 0.95f, jitter = true),
    CAPTURE_2("capture_2", 0.95f, jitter = true),
    CAPTURE_3("capture_3", 0.95f, jitter = true),
    /**
     * Entries that omit jitter take the default false.
     */
    CHECK("check", 1.00f),
    CASTLE("castle", 0.90f, jitter = true),
    PROMOTE("promote", 1.00f),
    ILLEGAL("illegal", 0.80f),
    GAME_START("game_start", 0.90f),
    WIN("win", 1.00f),
    LOSE("lose", 0.95f),
    MATE_SHATTER("mate_shatter", 1.00f),
    DRAW("draw", 0.95f),
    PUZZLE_SOLVED("puzzle_solved", 1.00f),
    PUZZLE_FAILED("puzzle_failed", 0.85f),
    LEVEL_UP("level_up", 1.00f),
    STREAK("streak", 1.00f),
    /**
     * Every gain lies between 0.50, here, and 1.00.
     */
    TIMER_TICK("timer_tick", 0.50f),
    TIMER_OUT("timer_out", 0.85f),
    ;

    companion object {
        /**
         * Both lists keep declaration order and hold four and three entries.
         */
        val MOVES = listOf(MOVE_1, MOVE_2, MOVE_3, MOVE_4)
        val CAPTURES = listOf(CAPTURE_1, CAPTURE_2, CAPTURE_3)
        const val DIR = "sound"
    }
}
