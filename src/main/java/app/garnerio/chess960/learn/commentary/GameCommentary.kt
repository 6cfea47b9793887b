package app.garnerio.chess960.learn.commentary

/**
 * Maps the facts of the move just played to the [CommentaryEvent] the
 * commentator should speak, or null for a quiet move.
 *
 * Priority order: a finished game trumps a castle, which trumps everything
 * else; an ordinary capture is the catch-all and still gets rationed by the
 * [CommentaryEngine]'s spacing rule.
 */
object GameCommentary {
    fun eventFor(facts: MoveFacts): CommentaryEvent? = when {
        facts.gameOver -> when {
            facts.draw -> CommentaryEvent.DRAW
            // Compared with false explicitly because the field is nullable; a null winner falls
            // through to MATE on checkmate, otherwise WIN.
            facts.winnerIsMe == false -> CommentaryEvent.LOSE
            // Mate with no known winner is still the mate line; otherwise win.
            facts.checkmate && facts.winnerIsMe == null -> CommentaryEvent.MATE
            else -> CommentaryEvent.WIN
        }
        facts.castle960 -> CommentaryEvent.CASTLE960
        facts.promotion -> CommentaryEvent.PROMOTION
        // Checked before check and capture, so a queen taken with check still gets the bright
        // line.
        facts.queenCaptured -> CommentaryEvent.QUEEN_CAPTURE
        facts.check -> CommentaryEvent.CHECK
        facts.capture -> CommentaryEvent.CAPTURE
        else -> null
    }
}
