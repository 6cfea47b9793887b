/*
 * Records a game's outcome: not over, a win with its winner, or a draw with its reason.
 */
package app.garnerio.rules

data class GameStatus(
    val isOver: Boolean,
    val winner: Color?,
    val reason: GameEndReason?,
) {
    companion object {
        val ONGOING = GameStatus(false, null, null)
        /**
         * Wins always carry the CHECKMATE reason.
         */
        fun win(winner: Color) = GameStatus(true, winner, GameEndReason.CHECKMATE)
        fun draw(reason: GameEndReason) = GameStatus(true, null, reason)
    }
}
