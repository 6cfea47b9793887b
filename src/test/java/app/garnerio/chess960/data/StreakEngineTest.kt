package app.garnerio.chess960.data

import app.garnerio.chess960.data.StreakEngine.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StreakEngineTest {
    /** Activity on each of [days], from a fresh state. */
    private fun days(vararg days: Long): StreakEngine.Result =
        days.fold(StreakEngine.Result(State())) { r, d -> StreakEngine.onActivity(r.state, d) }

    @Test
    fun weekOfActivityEarnsAFreezeThatBridgesOneMissedDay() {
        val week = days(1, 2, 3, 3, 4, 5, 6, 7)
        assertEquals(7, week.state.streak)
        assertEquals(7, week.milestone)
        assertEquals(1, week.state.freezes)
        assertEquals(7, StreakEngine.displayStreak(week.state, 9)) // the freeze still covers day 8

        val bridged = StreakEngine.onActivity(week.state, 9)
        assertTrue(bridged.freezeUsed)
        assertEquals(8, bridged.state.streak)
        assertEquals(0, bridged.state.freezes)
        // Without a freeze the same gap shows 0 and resets.
        assertEquals(0, StreakEngine.displayStreak(bridged.state, 11))
        val reset = StreakEngine.onActivity(bridged.state, 11)
        assertFalse(reset.freezeUsed)
        assertEquals(1, reset.state.streak)
        assertEquals(8, reset.state.brokenStreak)
    }

    @Test
    fun brokenStreakIsRepairableOnlyThroughTheNextDay() {
        val broken = StreakEngine.onActivity(days(1, 2, 3).state, 10).state
        assertEquals(3, broken.brokenStreak)
        assertEquals(State(4, 11, 0, 4, 0, 0), StreakEngine.repair(broken, 11))
        assertFalse(StreakEngine.canRepair(broken, 12))
        assertEquals(broken, StreakEngine.repair(broken, 12))
        // A review on the next day keeps the repair on offer.
        assertEquals(4, StreakEngine.repair(StreakEngine.onActivity(broken, 11).state, 11).streak)
        // A lost streak of one arms nothing.
        assertEquals(0, StreakEngine.onActivity(days(1).state, 5).state.brokenStreak)
    }
}
