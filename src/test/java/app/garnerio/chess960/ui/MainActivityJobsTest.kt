package app.garnerio.chess960.ui

import androidx.lifecycle.ViewModelProvider
import app.garnerio.chess960.AppDriver
import app.garnerio.chess960.ui.screens.training.SparringViewModel
import org.junit.After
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
        listOf("f2f3", "e7e5", "g2g4").forEach(app::move)
        app.click("Resign")
        app.click("Yes")
        app.click("Analyze")
        // The review selects its key moment, 2. g4; play on from before it against the engine.
        app.awaitText("Key moment")
        app.click("Back to the game")
        app.move("g2g4")
        app.awaitText("You lost")
        app.settle(1_000)
        app.click("Analyze")
        app.awaitText("Key moment")
        assertTrue(app.texts().toString(), app.texts().any { "Qh4#" in it })
    }

    @Test
    fun manualUpdateCheckSaysUpToDateWhenNoNewerVersionIsFound() {
        System.setProperty("garnerio.server", "http://127.0.0.1:1")
        app = AppDriver().home()
        app.click("Settings")
        app.click("Check for updates")
        app.awaitText("You have the latest version.")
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
        assertTrue(sparring.uiState.value.adviceUsed)
    }
}
