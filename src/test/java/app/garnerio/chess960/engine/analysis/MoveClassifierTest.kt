/*
 * Feeds hand-set evaluations to MoveClassifier.classify and checks the verdicts, with no engine
 * involved. The helper plays the move to derive the after-state and the capture and check flags,
 * and passes evaluations from the mover's side. Large losses give blunders or missed mates; small
 * ones give best, book or good.
 */
package app.garnerio.chess960.engine.analysis

import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import org.junit.Assert.assertEquals
import org.junit.Test

class MoveClassifierTest {
    private val start = GameState.initial(518)
    // After 1.e4 e5: Ng5 leaves the knight to the queen on d8 with no defender.
    private val openGame = GameState.fromFen("rnbqkbnr/pppp1ppp/8/4p3/4P3/8/PPPP1PPP/RNBQKBNR w KQkq - 0 2")

    /**
     * ply defaults to 20, and the book case overrides it with 0; secondBestCpMover is null and
     * bestCpMover equals evalBefore.
     */
    private fun classify(
        before: GameState, uci: String, evalBefore: Int, evalAfter: Int, best: String,
        ply: Int = 20, bestIsMate: Boolean = false,
    ): MoveClassifier.Verdict {
        val move = Move.fromUci(uci)
        val after = before.play(move)
        return MoveClassifier.classify(
            MoveClassifier.Input(
                ply = ply, mover = before.sideToMove, beforeState = before, afterState = after, move = move,
                evalBeforeMover = evalBefore, evalAfterMover = evalAfter, bestMoveUci = best,
                bestLineIsMateForMover = bestIsMate, secondBestCpMover = null, bestCpMover = evalBefore,
                isCapture = before.isCapture(move), isCheck = after.isInCheck,
            )
        )
    }

    @Test
    fun severeLossesAreBlundersOrMissedMates() {
        assertEquals(
            MoveClassifier.Verdict(MoveClass.BLUNDER, "hung-piece"),
            classify(openGame, "g1g5", evalBefore = 40, evalAfter = -290, best = "g1f3"),
        )
        assertEquals(
            MoveClassifier.Verdict(MoveClass.MISS, "missed-mate"),
            classify(openGame, "g1f3", evalBefore = 1500, evalAfter = 200, best = "d1h5", bestIsMate = true),
        )
    }

    @Test
    fun smallLossesAreBestOrBook() {
        assertEquals(MoveClass.BEST, classify(start, "e2e4", 30, 30, best = "e2e4").moveClass)
        // d2d4 loses 10 and isn't the best move, yet at ply 0 it is BOOK; a2a3 loses 30 at ply 20
        // and is GOOD.
        assertEquals(MoveClass.BOOK, classify(start, "d2d4", 30, 20, best = "e2e4", ply = 0).moveClass)
        assertEquals(MoveClass.GOOD, classify(start, "a2a3", 30, 0, best = "e2e4").moveClass)
    }
}
