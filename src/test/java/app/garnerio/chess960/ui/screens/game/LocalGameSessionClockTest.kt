/*
 * Feeds a LocalGameSession moves and ticks at explicit millisecond times, so every clock value
 * follows from the numbers in the test; the session's state then gives the clock, the result and
 * the position.
 */
package app.garnerio.chess960.ui.screens.game

import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square
import app.garnerio.rules.clock.ClockState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The chess clock as a local game drives it: increments after moves, flag fall on a tick. */
class LocalGameSessionClockTest {

    /**
     * Splits UCI into from and to squares; autoQueen = true lets a promotion play without a piece
     * choice.
     */
    private fun LocalGameSession.move(uci: String, nowMs: Long): MoveEffect =
        onDrop(Square.fromAlgebraic(uci.take(2)), Square.fromAlgebraic(uci.drop(2)), nowMs, autoQueen = true)

    @Test
    fun moveChargesTheMoverAndAddsTheIncrementExceptOnTheFirstMove() {
        val session = LocalGameSession(GameState.initial(518), ClockState.initial(60_000, 2_000))
        session.move("e2e4", 1_000)   // the clocks stand until the first move: no charge, no increment
        assertEquals(60_000, session.state.clock.whiteMs)
        assertEquals(Color.BLACK, session.state.clock.running)
        session.move("e7e5", 4_000)   // 3 s spent, 2 s back
        session.move("g1f3", 10_000)  // 6 s spent, 2 s back
        val clock = session.state.clock
        // Black's clock ran from 1 000 to 4 000: 60 000 − 3 000 + 2 000 = 59 000. White's ran from
        // 4 000 to 10 000: 60 000 − 6 000 + 2 000 = 56 000.
        assertEquals(59_000, clock.blackMs)
        assertEquals(56_000, clock.whiteMs)
        assertEquals(Color.BLACK, clock.running)
        // Black has been running since 10 000, so at 11 000 it shows 59 000 − 1 000.
        assertEquals(58_000, clock.remainingMs(Color.BLACK, 11_000))
    }

    @Test
    fun tickPastTheRemainingTimeLosesOnTime() {
        val session = LocalGameSession(GameState.initial(518), ClockState.initial(60_000, 0))
        session.move("e2e4", 1_000)
        // Black's 60 000 ms started at 1 000 and so end at 61 000; at 60 999, one ms is left.
        assertEquals(MoveEffect.NONE, session.tick(60_999))
        assertNull(session.state.result)

        assertEquals(MoveEffect.GAME_END, session.tick(61_500))
        assertEquals(LocalResult.Win(Color.WHITE, WinReason.TIMEOUT), session.state.result)
        // The clock is held at zero, not 500 ms below it, and neither side's clock runs after the
        // flag.
        assertEquals(0, session.state.clock.blackMs)
        assertNull(session.state.clock.running)
        // A finished game takes no more moves or ticks.
        assertEquals(MoveEffect.NONE, session.move("e7e5", 62_000))
        assertEquals(MoveEffect.NONE, session.tick(70_000))
    }

    @Test
    fun flagAgainstABareKingDraws() {
        // Black has only a king, so White's flag falling gives a draw rather than a win for Black.
        val game = GameState.fromFen("4k3/8/8/8/8/8/8/4K2Q b - - 0 1")
        val session = LocalGameSession(game, ClockState.initial(5_000, 0))
        session.move("e8d8", 100)      // starts White's clock
        // White's 5 000 ms started at 100 and run out at 5 100.
        assertEquals(MoveEffect.GAME_END, session.tick(5_200))
        assertEquals(LocalResult.Draw(DrawReason.TIMEOUT_VS_BARE_KING), session.state.result)
        assertEquals(0, session.state.clock.whiteMs)
    }

    @Test
    fun promotionPickedAfterTheFlagFallsIsNotPlayed() {
        val game = GameState.fromFen("4k3/P7/8/8/8/8/8/4K3 b - - 0 1")
        val session = LocalGameSession(game, ClockState.initial(5_000, 0))
        session.move("e8d8", 100)
        // Without autoQueen, the drop to a8 waits for a piece choice, and nothing is played yet.
        session.onDrop(Square.fromAlgebraic("a7"), Square.fromAlgebraic("a8"), 200, autoQueen = false)
        assertEquals(MoveEffect.GAME_END, session.tick(5_200))
        assertEquals(MoveEffect.NONE, session.choosePromotion(PieceType.QUEEN, 5_300))
        assertEquals(LocalResult.Draw(DrawReason.TIMEOUT_VS_BARE_KING), session.state.result)
        // The pawn is still on a7; only Black's Kd8 was played.
        assertEquals("3k4/P7/8/8/8/8/8/4K3 w - - 1 2", session.state.game.toFen())
    }
}
