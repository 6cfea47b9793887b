/*
 * Drives LiveBoardHost without an engine or UI. The host reads and replaces the LiveBoardState
 * held in the live field through getter and updater lambdas, reports human moves to a callback
 * that records them, and counts its analysis requests. Tests cover tap selection and play, illegal
 * drops, promotion with and without auto-queen, and when evaluatePlayed's verdicts reach the live
 * state. The Unconfined dispatcher runs launched coroutines on the calling thread until they
 * suspend, so state can be checked right after each call; the scope is cancelled after each test.
 */
package app.garnerio.chess960.ui

import android.app.Application
import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.engine.EngineResult
import app.garnerio.chess960.engine.UciInfo
import app.garnerio.chess960.engine.live.LiveVerdict
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Robolectric's sandbox keeps the coroutines library's Android probe away from the shared
// android.os.Build, which the other Robolectric tests need.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveBoardHostTest {
    private val scope = CoroutineScope(Job() + Dispatchers.Unconfined)
    /**
     * Reassigned by each host() call, so after a second host is built the test watches only that
     * host's state.
     */
    private lateinit var live: LiveBoardState
    private val humanMoves = mutableListOf<Move>()
    /**
     * Counts every analysis request the host makes, including the priming of the start position.
     */
    private var analyzeCalls = 0

    /** White to move in [game], with the human playing White; [analyze] stands in for the engine. */
    private fun host(
        game: GameState,
        settings: GameSettings = GameSettings(moveQuality = false),
        analyze: suspend (String) -> EngineResult = { EngineResult(null, UciInfo(scoreCp = 30)) },
    ): LiveBoardHost {
        // humanSide is the side to move, so the human plays White in every test position.
        live = LiveBoardState(game, humanSide = game.sideToMove)
        return LiveBoardHost(
            scope, { fen -> analyzeCalls++; analyze(fen) }, MutableStateFlow(false), MutableStateFlow(settings),
            game, { live }, { live = it(live) }, { _, _, _ -> }, { _, move, _ -> humanMoves += move },
        )
    }

    private fun sq(name: String) = Square.fromAlgebraic(name)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun tapSelectsOwnPieceClearsOnEmptySquareAndPlaysOnLegalTarget() {
        val host = host(GameState.initial(518))
        host.onSquareTap(sq("e2"))
        assertEquals(sq("e2"), live.selected)
        // In the standard start, e3 and e4 are the only legal targets from e2.
        assertEquals(setOf(sq("e3"), sq("e4")), live.legalTargets)
        // Tapping an empty square that isn't a legal target clears both the selection and the
        // targets.
        host.onSquareTap(sq("e5"))
        assertNull(live.selected)
        assertTrue(live.legalTargets.isEmpty())

        host.onSquareTap(sq("e2"))
        host.onSquareTap(sq("e4"))
        assertEquals(listOf(Move.fromUci("e2e4")), humanMoves)
        // The move reaches the callback and the live game, and the selection is cleared.
        assertEquals(Move.fromUci("e2e4"), live.game.lastMove)
        assertNull(live.selected)
        // Black to move now: the human's taps are ignored.
        host.onSquareTap(sq("e7"))
        assertNull(live.selected)
    }

    @Test
    fun illegalDropKeepsThePositionAndSelectsTheTargetSquare() {
        val start = GameState.initial(518)
        val host = host(start)
        host.onDrop(sq("e2"), sq("d1"))
        // e2 to d1 is illegal, so the same GameState instance stays on the board, no move is
        // reported, and the drop square becomes selected.
        assertSame(start, live.game)
        assertTrue(humanMoves.isEmpty())
        assertEquals(sq("d1"), live.selected)
    }

    @Test
    fun promotionWaitsForTheChosenPieceUnlessAutoQueen() {
        val fen = "7k/4P3/8/8/8/8/8/4K3 w - - 0 1"
        val start = GameState.fromFen(fen)
        val host = host(start)
        host.onDrop(sq("e7"), sq("e8"))
        // A pawn reaching e8 without auto-queen parks the from/to pair as pendingPromotion and
        // leaves the game untouched.
        assertEquals(sq("e7") to sq("e8"), live.pendingPromotion)
        assertSame(start, live.game)
        // While a promotion is pending, a tap selects nothing.
        host.onSquareTap(sq("e1"))
        assertNull(live.selected)
        // Choosing a knight plays the pending move with that promotion and clears the pending
        // pair.
        host.choosePromotion(PieceType.KNIGHT)
        assertNull(live.pendingPromotion)
        assertEquals(PieceType.KNIGHT, live.game.lastMove?.promotion)

        // With autoQueen the same drop promotes to a queen at once; this second host replaces
        // live.
        host(GameState.fromFen(fen), GameSettings(moveQuality = false, autoQueen = true))
            .onDrop(sq("e7"), sq("e8"))
        assertNull(live.pendingPromotion)
        assertEquals(PieceType.QUEEN, live.game.lastMove?.promotion)
    }

    @Test
    fun verdictReachesTheLiveStateOnlyWhileItsPositionIsCurrent() = runBlocking {
        val start = GameState.initial(518)
        val host = host(start, GameSettings(moveQuality = true))
        assertEquals(1, analyzeCalls) // the start position is primed
        val move = Move.fromUci("e2e4")
        val verdicts = mutableListOf<LiveVerdict>()

        // A verdict for a position that is no longer on the board is reported but not shown.
        host.evaluatePlayed(start, start.play(move), move) { v, _ -> verdicts += v }
        // The board still shows start, so the verdict reaches only the callback and moveVerdict
        // stays null.
        assertEquals(1, verdicts.size)
        assertNull(live.moveVerdict)

        host.onSquareTap(sq("e2"))
        host.onSquareTap(sq("e4"))
        // Once the move is on the board, live.game is the after-state, and the verdict is stored
        // as both moveVerdict and playerVerdict, the same object.
        host.evaluatePlayed(start, live.game, move)
        val verdict = live.moveVerdict
        assertNotNull(verdict)
        assertSame(verdict, live.playerVerdict)
        // The engine's +30 for Black to move is -30 from White's side.
        assertEquals(-30, live.liveEvalWhiteCp)
    }

    @Test
    fun twoAnswersWithoutEvaluationMarkTheEvalUnavailable() = runBlocking {
        val start = GameState.initial(518)
        // The analyzer returns neither a move nor any info, for every position.
        val host = host(start, GameSettings(moveQuality = true)) { EngineResult(null, null) }
        val move = Move.fromUci("e2e4")
        host.onSquareTap(sq("e2"))
        host.onSquareTap(sq("e4"))
        host.evaluatePlayed(start, live.game, move)
        // When every answer lacks an evaluation, the host sets evalUnavailable and shows no
        // verdict.
        assertTrue(live.evalUnavailable)
        assertNull(live.moveVerdict)
    }
}
