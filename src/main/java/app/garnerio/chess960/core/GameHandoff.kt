/*
 * Injected singleton holding game states that callers pass between each other; publishFinished
 * sets the last finished game and its sp together.
 */
package app.garnerio.chess960.core

import app.garnerio.rules.GameState
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GameHandoff @Inject constructor() {
    var resumePosition: GameState? = null
    var lastFinishedGame: GameState? = null
    var lastFinishedSp: Int = -1

    fun publishFinished(game: GameState, sp: Int) {
        lastFinishedGame = game
        lastFinishedSp = sp
    }
}
