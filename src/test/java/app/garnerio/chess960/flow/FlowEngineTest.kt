package app.garnerio.chess960.flow

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Under Robolectric: kotlin.random.Random looks up android.os.Build, which the plain JVM can't initialise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlowEngineTest {
    private fun c(id: String, rating: Int, vararg groups: String, type: String? = null) = FlowCandidate(id, rating, groups.toSet(), type)

    private val state = FlowState(rating = 1000) // band 900..1150

    @Test
    fun eachFilterNarrowsThePoolInItsTurn() {
        // Band: 1300 is out of 900..1150.
        assertEquals("in", FlowEngine.select(listOf(c("in", 1000, "a"), c("out", 1300, "a")), state)?.candidate?.id)
        // Recently seen ids are skipped.
        assertEquals("new", FlowEngine.select(listOf(c("seen", 1000, "a"), c("new", 1000, "a")), state, lru = setOf("seen"))?.candidate?.id)
        // Two in a row from group a: the next comes from another group, and is labelled by it.
        val streak = FlowEngine.select(listOf(c("a", 1000, "a"), c("ab", 1000, "a", "b")), state.copy(streakGroup = "a", streakLen = 2))!!
        assertEquals("ab" to "b", streak.candidate.id to streak.group)
        // Window position 8 with three groups seen: a new group is forced.
        val rotation = state.copy(windowPos = 8, windowGroups = setOf("a", "b", "c"))
        assertEquals("d", FlowEngine.select(listOf(c("b", 1000, "b"), c("d", 1000, "d")), rotation)?.candidate?.id)
        // None of the last three primary types.
        val types = listOf("fork", "pin", "skewer", "mate")
        assertEquals("fork", FlowEngine.select(types.map { c(it, 1000, "a", type = it) }, state, recentTypes = listOf("fork", "pin", "skewer", "mate"))?.candidate?.id)
        // Upcoming course puzzles are kept for the course.
        assertEquals("free", FlowEngine.select(listOf(c("course", 1000, "a"), c("free", 1000, "a")), state, courseSoon = setOf("course"))?.candidate?.id)
    }

    @Test
    fun emptyFiltersRelaxAndComfortLowersTheBand() {
        val relaxed = FlowEngine.select(listOf(c("only", 1000, "a", type = "fork")), state, lru = setOf("only"), recentTypes = listOf("fork"), courseSoon = setOf("only"))!!
        assertEquals("only", relaxed.candidate.id)
        assertEquals("lru-ignored type-ignored course-ignored", relaxed.notes)
        // Nothing in band: the nearest ratings to its centre (1025), within 120 more than the nearest.
        val near = FlowEngine.select(listOf(c("far", 1500, "a"), c("near", 1250, "a")), state)!!
        assertEquals("near", near.candidate.id)
        assertTrue(near.notes.startsWith("band-empty"))
        // Three failures in a row: the comfort band 750..850 and a comfort pick.
        val comfort = FlowEngine.select(listOf(c("hard", 1000, "a"), c("easy", 800, "a")), state.copy(failStreak = 3))!!
        assertEquals("easy" to true, comfort.candidate.id to comfort.comfort)
        assertEquals(750..850, comfort.band)
        assertEquals(null, FlowEngine.select(emptyList(), state))
    }
}
