/*
 * Checks that a game review is computed once with a live engine and then served from the
 * repository's file cache. The first repository's EngineService is closed before the second
 * repository is built. The second review must therefore equal the first, report only a final
 * progress of 1, and leave the cache file in place, keyed by the start FEN and the UCI moves.
 */
package app.garnerio.chess960.data.analysis

import android.app.Application
import app.garnerio.chess960.engine.EngineService
import app.garnerio.chess960.engine.analysis.GameAnalyzer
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
class AnalysisRepositoryTest {
    @Test
    fun reviewIsCachedAndReturnedAgainWithoutTheEngine() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val root = GameState.fromFen("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1")
        val game = root.play(Move.fromUci("a1a8"))
        val engine = EngineService(context)
        val first = try {
            AnalysisRepository(context, GameAnalyzer(engine)).review(game, sp = 7)
        } finally {
            engine.close()
        }

        val progress = mutableListOf<Float>()
        // This engine is never asked to search, so the equal result below can only come from the
        // cached file.
        val repository = AnalysisRepository(context, GameAnalyzer(EngineService(context)))
        val again = repository.review(game, sp = 7) { progress += it }
        assertEquals(first, again)
        // A cached review reports completion once, as 1f, with no intermediate steps.
        assertEquals(listOf(1f), progress)
        assertTrue(repository.cachedFile(repository.reviewId(root.toFen(), listOf("a1a8"))).exists())
    }
}
