/*
 * Checks how CharacterEngine chooses a move from a character's blunder chance, using a real
 * EngineService that is closed after each test. At chance 0 the engine's own move is played, which
 * here is the mate in one. At chance 1 an aggressive character takes a capture, which in the 1.e4
 * d5 position leaves exactly one possible move.
 */
package app.garnerio.chess960.engine

import android.app.Application
import app.garnerio.chess960.data.Character
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import kotlinx.coroutines.runBlocking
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
class CharacterEngineTest {
    private val engine = EngineService(RuntimeEnvironment.getApplication())

    // After 1.e4 d5 White's only capture is exd5.
    private val state = GameState.fromFen("rnbqkbnr/ppp1pppp/8/3p4/4P3/8/PPPP1PPP/RNBQKBNR w KQkq - 0 2")
    private val mateInOne = GameState.fromFen("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1")

    /**
     * Only blunderChance varies between tests; the "aggressive" style is what the capture test
     * relies on.
     */
    private fun character(blunderChance: Double) = Character(
        id = "t", name = "t", nameEn = "t", emoji = "", rating = 1500, skillLevel = 5,
        movetimeMs = 50, blunderChance = blunderChance, style = "aggressive", uciElo = 1500,
    )

    @After
    fun close() = engine.close()

    @Test
    fun blunderRollAtZeroPlaysTheEloLimitedEngineMove() = runBlocking {
        // With a roll that never blunders, the answer is the engine's mating move a1a8.
        assertEquals(Move.fromUci("a1a8"), CharacterEngine(engine).moveFor(mateInOne, character(0.0)))
    }

    @Test
    fun blunderRollAtOneTakesACaptureForAnAggressiveStyle() = runBlocking {
        val move = CharacterEngine(engine).moveFor(state, character(1.0))
        // The check only asks for a capture, not for a particular move.
        assertTrue(state.isCapture(move))
    }
}
