/*
 * Drives the app through AppDriver under Robolectric as a user would: it clicks labelled controls,
 * plays UCI moves on the board and waits for expected text. The puzzle and sparring tests put an
 * argument on MainActivity's intent and then take the view model from the activity's
 * ViewModelProvider. They drive that view model with square taps and poll its uiState until a
 * condition holds.
 */
package app.garnerio.chess960.ui

import androidx.lifecycle.ViewModelProvider
import app.garnerio.chess960.AppDriver
import app.garnerio.chess960.ui.screens.puzzles.PuzzlePhase
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel
import app.garnerio.chess960.ui.screens.training.SparringViewModel
import app.garnerio.rules.Move
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs run from MainActivity under the real app, tapped as a user would. */
@RunWith(RobolectricTestRunner::class)
class MainActivityJobsTest {
    private lateinit var app: AppDriver

    @After
    fun close() = app.close()

    @Test
    fun reviewAfterPlayingOnShowsTheEngineGame() {
        app = AppDriver().home()
        app.click("Play on this device")
        app.click("Classic (SP 518)")
        app.click("Start game")
        // The one board takes both sides' moves. After 1. f3 e5 2. g4, Black has Qh4 mate, the
        // line RulesTest scores as a win for Black.
        listOf("f2f3", "e7e5", "g2g4").forEach(app::move)
        app.click("Resign")
        app.click("Yes")
        app.click("Analyze")
        // The review selects its key moment, 2. g4; play on from before it against the engine.
        app.awaitText("Key moment")
        app.click("Back to the game")
        // Playing 2. g4 again from the position before it lets the engine answer Qh4 mate, which
        // is why a loss is awaited next.
        app.move("g2g4")
        app.awaitText("You lost")
        app.settle(1_000)
        app.click("Analyze")
        app.awaitText("Key moment")
        // The resigned game never reached Qh4#, so finding it shows the second review covers the
        // game played on against the engine. On failure, the message lists every text shown.
        assertTrue(app.texts().toString(), app.texts().any { "Qh4#" in it })
    }

    @Test
    fun manualUpdateCheckSaysUpToDateWhenNoNewerVersionIsFound() {
        // The property is set before the driver is built, so it is already in place when the app
        // starts.
        System.setProperty("garnerio.server", "http://127.0.0.1:1")
        app = AppDriver().home()
        app.click("Settings")
        app.click("Check for updates")
        app.awaitText("You have the latest version.")
    }

    @Test
    fun courseDayPuzzleMissedAndReplayedComesBackUntilTheDayIsDone() {
        app = AppDriver().home()
        // The mode goes on the intent before the view model is first looked up, so it is present
        // when that view model is created.
        app.activity.intent.putExtra(PuzzleSolveViewModel.ARG_MODE, "course:1")
        val puzzles = ViewModelProvider(app.activity)[PuzzleSolveViewModel::class.java]
        fun tap(uci: String) = Move.fromUci(uci).let { puzzles.onSquareTap(it.from); puzzles.onSquareTap(it.to) }
        // Solves the current puzzle and returns its id. It records courseSolvedToday first, so
        // that after the last move it can wait for the count to grow before nextPuzzle moves on.
        fun solveAndGoOn(): String {
            val id = app.await(what = "a puzzle to solve") { puzzles.uiState.value.takeIf { it.phase == PuzzlePhase.SOLVING }?.puzzle?.id }
            val solved = puzzles.uiState.value.courseSolvedToday
            while (puzzles.uiState.value.phase == PuzzlePhase.SOLVING) {
                val ui = app.await(what = "the player's turn") {
                    // Waits either for solving to end or for the player's turn, where the side to
                    // move matches the board's orientation; the other side's replies are not
                    // tapped.
                    puzzles.uiState.value.takeIf { it.phase != PuzzlePhase.SOLVING || it.board?.sideToMove == it.orientation }
                }
                // Solving may have ended during the wait, so the expected move is tapped only
                // while the phase is still SOLVING.
                if (ui.phase == PuzzlePhase.SOLVING) tap(ui.expectedUci!!)
                // The board is compared by reference: any new board object or a change of phase
                // counts as progress.
                app.await(what = "the move played") { puzzles.uiState.value.takeIf { it.board !== ui.board || it.phase != ui.phase } }
            }
            app.await(what = "the solve stored") { puzzles.uiState.value.courseSolvedToday.takeIf { it > solved } }
            puzzles.nextPuzzle()
            return id
        }
        assertEquals("p001", app.await(what = "day 1") { puzzles.uiState.value.puzzle?.id })
        tap("d1d2")
        app.await(what = "the miss") { puzzles.uiState.value.phase.takeIf { it == PuzzlePhase.FAILED } }
        puzzles.replaySolution()
        app.await(what = "the replay") { puzzles.uiState.value.board?.lastMove?.takeIf { it.toUci() == "d1d8" } }
        puzzles.nextPuzzle()
        // After the miss come five solves, and the missed p001 returns last, behind the four
        // others.
        assertEquals(listOf("p004", "p003", "p002", "p005", "p001"), List(5) { solveAndGoOn() })
        assertEquals(1, app.await(what = "the day summary") { puzzles.uiState.value.courseSummary }.day)
    }

    @Test
    fun sparringPostMoveAdviceCountsAsAdviceUsed() {
        app = AppDriver().home()
        app.activity.intent.putExtra(SparringViewModel.ARG_CHARACTER, "mentor-1")
        val sparring = ViewModelProvider(app.activity)[SparringViewModel::class.java]
        val move = sparring.uiState.value.live.game.legalMoves.first()
        sparring.host.onSquareTap(move.from)
        sparring.host.onSquareTap(move.to)
        app.await(what = "post-move advice") { sparring.uiState.value.postAdvice }
        // The player never asked for advice, yet advice shown after the move counts as used.
        assertTrue(sparring.uiState.value.adviceUsed)
    }
}
