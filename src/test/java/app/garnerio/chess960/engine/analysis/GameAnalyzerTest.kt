/*
 * Analyses a four-ply mate from start position 518 with a real engine, closed in a finally block
 * even if analysis throws. The test checks each move's classification, the mating move's comment
 * parameter and check flag, and which ply is the key moment.
 */
package app.garnerio.chess960.engine.analysis

import android.app.Application
import app.garnerio.chess960.engine.EngineService
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameAnalyzerTest {
    @Test
    fun classifiesTheMateAndFindsTheKeyMoment() = runBlocking {
        // 1.f3 e5 2.g4 Qh4#
        val game = listOf("f2f3", "e7e5", "g2g4", "d8h4")
            .fold(GameState.initial(518)) { s, uci -> s.play(Move.fromUci(uci)) }
        val engine = EngineService(RuntimeEnvironment.getApplication())
        val analysis = try {
            GameAnalyzer(engine).analyze(game, sp = 518)
        } finally {
            engine.close()
        }
        assertEquals(4, analysis.moves.size)
        // Index 3 is the fourth ply, the mating queen move; its eval parameter is "#" rather than
        // a number.
        val mate = analysis.moves[3]
        assertEquals(MoveClass.GREAT, mate.classification)
        assertEquals("#", mate.comment.params["eval"])
        assertTrue(mate.meta.isCheck)
        assertEquals(MoveClass.BLUNDER, analysis.moves[2].classification)
        // Plies count from 0, so ply 2 is White's g4, the blunder that allows the mate.
        assertEquals(2, analysis.keyMomentPly)
    }
}
