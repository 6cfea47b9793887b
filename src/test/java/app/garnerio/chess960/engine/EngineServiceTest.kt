/*
 * Runs EngineService on real positions. Each test sends a FEN with a search limit (time, depth or
 * skill level) and checks the answer against the rules library: legality, a mate score, two
 * distinct multi-PV lines, and that a search abandoned on timeout doesn't leak its answer into the
 * next request. One engine serves all of a test's calls and is closed after it.
 */
package app.garnerio.chess960.engine

import android.app.Application
import app.garnerio.rules.GameEndReason
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineServiceTest {
    private val engine = EngineService(RuntimeEnvironment.getApplication())

    @After
    fun close() = engine.close()

    @Test
    fun bestMovesOfAChess960GameAreLegal() = runBlocking {
        // GameState.initial takes a start-position number; each engine move is checked against the
        // legal set before it is played.
        var state = GameState.initial(0)
        repeat(6) {
            // The !! fails the test if the engine returns no move.
            val uci = engine.bestMove(state.toFen(), movetimeMs = 50).bestMoveUci!!
            val move = Move.fromUci(uci)
            // The message carries the move and the FEN, so a failing ply can be replayed.
            assertTrue("$uci in ${state.toFen()}", move in state.legalMoves)
            state = state.play(move)
        }
    }

    @Test
    fun findsMateInOne() = runBlocking {
        val state = GameState.fromFen("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1")
        val result = engine.bestMove(state.toFen(), depth = 5)
        assertEquals("a1a8", result.bestMoveUci)
        // The engine reports mate in 1, and the rules library confirms checkmate after a1a8.
        assertEquals(1, result.info?.mateIn)
        assertEquals(GameEndReason.CHECKMATE, state.play(Move.fromUci("a1a8")).status.reason)
    }

    @Test
    fun skillLimitedRequestStillReturnsALegalMove() = runBlocking {
        val state = GameState.initial(959)
        // Skill level 0 with a 50 ms budget must still yield a move.
        val uci = engine.bestMove(state.toFen(), movetimeMs = 50, skillLevel = 0).bestMoveUci!!
        assertTrue(Move.fromUci(uci) in state.legalMoves)
    }

    @Test
    fun multiPvTwoReturnsTwoLines() = runBlocking {
        val result = engine.analyze(GameState.initial(518).toFen(), movetimeMs = 100, multiPv = 2)
        assertEquals(listOf(1, 2), result.lines.map { it.multipv })
        // The two lines must start with different moves.
        assertTrue(result.lines[0].firstMove != result.lines[1].firstMove)
    }

    @Test
    fun requestAfterACancelledSearchAnswersForTheSideToMove() = runBlocking {
        val start = GameState.initial(518)
        engine.bestMove(start.toFen(), movetimeMs = 10)
        // Black to move: an old search still running would answer with a Black move.
        withTimeoutOrNull(400) { engine.analyze(start.play(Move.fromUci("e2e4")).toFen(), movetimeMs = 5_000) }
        val uci = engine.bestMove(start.toFen(), movetimeMs = 50).bestMoveUci!!
        assertTrue(uci, Move.fromUci(uci) in start.legalMoves)
    }
}
