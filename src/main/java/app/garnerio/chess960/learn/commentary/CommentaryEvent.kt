package app.garnerio.chess960.learn.commentary

/**
 * The events an in-game commentator can react to. [key] is the key the
 * character's line bank is looked up under.
 *
 * [priority] drives the ramp-down: ordinary events are rate-limited -- at most
 * one spoken line per few moves -- while "bright" moments (queen off, game end)
 * may interrupt.
 */
enum class CommentaryEvent(val key: String, val priority: Int) {
    GAME_START("gameStart", 1),
    CAPTURE("capture", 1),
    PROMOTION("promotion", 2),
    CASTLE960("castle960", 2),
    CHECK("check", 2),
    TIME_TROUBLE("timeTrouble", 2),
    QUEEN_CAPTURE("queenCapture", 3),
    DRAW("draw", 3),
    MATE("mate", 4),
    WIN("win", 4),
    LOSE("lose", 4);

    /** Bright events get their line spoken no matter how fresh the last one is. */
    val isBright: Boolean get() = priority >= BRIGHT_THRESHOLD

    companion object {
        /**
         * Priority 3 and above is bright: QUEEN_CAPTURE, DRAW, MATE, WIN and LOSE bypass the gap,
         * while priority 2 events like CHECK are still rationed.
         */
        const val BRIGHT_THRESHOLD = 3

        /** Every event the authored bank is expected to cover. */
        val KEYS: List<String> = entries.map { it.key }
    }
}
