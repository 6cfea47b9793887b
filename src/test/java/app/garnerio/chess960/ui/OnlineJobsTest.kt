package app.garnerio.chess960.ui

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.garnerio.chess960.AppDriver
import app.garnerio.chess960.data.online.Peer
import app.garnerio.chess960.di.settingsDataStore
import app.garnerio.protocol.ArenaServerMsg
import app.garnerio.protocol.ClientMsg
import app.garnerio.protocol.ServerMsg
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.PieceType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The online jobs from MainActivity against the stand-in server (stubs/server), a [Peer] on the other side. */
@RunWith(RobolectricTestRunner::class)
class OnlineJobsTest {
    private val peer = Peer()
    private lateinit var app: AppDriver

    @After
    fun close() {
        app.close()
        peer.close()
    }

    /** A pawn move of the side to move, for any start position. */
    private fun pawnMove(state: GameState) = state.legalMoves.first { state.board.get(it.from)?.type == PieceType.PAWN }

    @Test
    fun matchmakingPairsTwoPlayersWhoMoveUntilOneResigns() {
        app = AppDriver().home()
        runBlocking { app.activity.settingsDataStore.edit { it[booleanPreferencesKey("rating_unlocked")] = true } }
        val search = peer.start { pushRatingUnlocked(it); searchGame("300+3", it) }
        app.click("Play online")
        app.click("Blitz · 5+3")
        val matched = app.await(what = "a match") { search.takeIf { it.isCompleted }?.getCompleted() }
        val socket = peer.open { openGame(matched.gameId, it) }
        val state = app.await(what = "state") { peer.last<ServerMsg.State>() }
        var game = GameState.initial(state.spNumber)
        val appIsWhite = state.yourColor == "black"
        app.awaitText("Resign")
        // The board takes taps where it stands once the screen's transition has ended.
        app.settle(1_000)
        for (ply in 1..2) {
            val move = pawnMove(game)
            val appMoves = (game.sideToMove == Color.WHITE) == appIsWhite
            if (!appMoves) runBlocking { socket.send(ClientMsg.MoveMsg(move.toUci())) }
            // The app's taps are made again every few seconds until the server has the move (a tap
            // that lands while the screen is still settling is lost).
            var polls = 0
            app.await(what = "move ${move.toUci()}") {
                if (appMoves && polls++ % 25 == 0) app.move(move.toUci(), fromBlack = !appIsWhite)
                peer.last<ServerMsg.MoveApplied>()?.takeIf { it.ply == ply }
            }
            app.await(what = "the app's move list") { app.texts().count { it.startsWith("Move ") }.takeIf { it == ply } }
            game = game.play(move)
        }
        app.click("Resign")
        app.awaitText("Resign this game?")
        app.click("Resign")
        app.awaitText("You lost")
        assertEquals(if (appIsWhite) "black" else "white", app.await(what = "game over") { peer.last<ServerMsg.GameOver>() }.result)
        // Leaving the game closes the app's socket, and the other player is told.
        app.click("Exit")
        app.await(what = "the disconnect") { peer.last<ServerMsg.OpponentStatus>()?.takeIf { !it.connected } }
    }

    @Test
    fun challengeJoinedByItsLinkIsPlayedToAResultAndARematch() {
        app = AppDriver().home()
        app.click("Challenge")
        app.click("Create challenge")
        val gameId = app.await(what = "the link") { app.texts().firstNotNullOfOrNull { Regex("links.example/c/(\\w+)").find(it)?.groupValues?.get(1) } }
        peer.call { joinGame(gameId, it) }
        val socket = peer.open { openGame(gameId, it) }
        app.awaitText("Resign")
        runBlocking { socket.send(ClientMsg.Resign) }
        app.awaitText("You won!")
        app.click("Rematch")
        app.await(what = "the rematch offer") { peer.last<ServerMsg.RematchOffered>() }
        runBlocking { socket.send(ClientMsg.RematchAccept) }
        val rematch = app.await(what = "the rematch") { peer.last<ServerMsg.RematchCreated>() }
        val next = peer.open { openGame(rematch.gameId, it) }
        // The creator played White; the rematch swaps the colours, and the app is in the new game.
        assertEquals("white", app.await(what = "the rematch's state") { peer.last<ServerMsg.State>()?.takeIf { it.gameId == rematch.gameId } }.yourColor)
        app.await(what = "the new game") { app.texts().takeIf { "Resign" in it && "You won!" !in it } }
        // The challenge opened one game screen: a single Exit after the rematch leads home.
        runBlocking { next.send(ClientMsg.Resign) }
        app.awaitText("You won!")
        app.click("Exit")
        app.awaitText("Play online")
    }

    @Test
    fun arenaLobbyPairsTwoPlayersWhoseGameIsWatched() {
        app = AppDriver().home()
        val other = Peer()
        val arena = peer.call { arenas(it) }.first()
        listOf(peer, other).forEach { it.lobby(arena.arenaId) }
        val matched = app.await(what = "the pairing") { peer.last<ArenaServerMsg.Matched>() }
        val socket = peer.open { openGame(matched.gameId, it) }
        val state = app.await(what = "the game") { peer.last<ServerMsg.State>() }
        app.click("Arenas")
        app.awaitText(arena.name)
        app.click(if ("Open lobby" in app.texts()) "Open lobby" else "Join")
        app.awaitText("Standings")
        app.click("Watch")
        app.awaitText("${state.whiteNick} vs ${state.blackNick}")
        runBlocking { socket.send(ClientMsg.Resign) }
        app.awaitText("Game over: ")
        other.close()
    }

    @Test
    fun arenaLobbyLeftByTheAppNoLongerPairsIt() {
        app = AppDriver().home()
        // A new guest for the app: the server may still hold the old one in a game of an earlier arena test.
        runBlocking { app.activity.settingsDataStore.edit { it.remove(stringPreferencesKey("online_token")) } }
        val arena = peer.call { arenas(it) }.first()
        app.click("Arenas")
        app.awaitText(arena.name)
        app.click("Join")
        app.awaitText("Standings")
        app.click("Exit")
        app.awaitText(arena.name)
        // The screen's exit transition ends, and the lobby socket's close reaches the server; then two
        // new players open the lobby.
        app.settle(1_000)
        Thread.sleep(1_000)
        val other = Peer()
        listOf(peer, other).forEach { it.lobby(arena.arenaId) }
        assertEquals(other.session.nick, app.await(what = "the pairing") { peer.last<ArenaServerMsg.Matched>() }.opponentNick)
        other.close()
    }

    @Test
    fun profileAndReplayShowAGameFinishedOnTheServer() {
        app = AppDriver().home()
        // The app's own guest (its store) joins the peer's game, both move once and the app's side resigns.
        val me = Peer(app.activity.settingsDataStore)
        val game = peer.call { createGame("300+3", 518, it) }
        me.call { joinGame(game.gameId, it) }
        val white = peer.open { openGame(game.gameId, it) }
        val black = me.open { openGame(game.gameId, it) }
        app.await(what = "both players' states") { listOf(peer, me).all { it.last<ServerMsg.State>() != null }.takeIf { it } }
        runBlocking {
            white.send(ClientMsg.MoveMsg("e2e4"))
            app.await(what = "e4") { me.last<ServerMsg.MoveApplied>() }
            black.send(ClientMsg.MoveMsg("e7e5"))
            app.await(what = "e5") { me.last<ServerMsg.MoveApplied>()?.takeIf { it.ply == 2 } }
            black.send(ClientMsg.Resign)
        }
        app.await(what = "the result") { me.last<ServerMsg.GameOver>() }
        me.close()
        app.click("Profile")
        app.awaitText("Game history")
        app.click("${peer.session.nick} vs ${me.session.nick}")
        app.awaitText("Move 2 of 2")
    }

    @Test
    fun friendRequestSentByNickIsAccepted() {
        app = AppDriver().home()
        app.click("Profile")
        app.click("Friends")
        app.type(peer.session.nick)
        app.click("Add friend")
        app.awaitText("Friend request sent.")
        val request = peer.call { friends(it) }.single()
        assertEquals("pending_incoming", request.status)
        peer.call { acceptFriend(request.requestId!!, it) }
        app.back()
        app.click("Friends")
        app.awaitText(peer.session.nick)
        assertEquals(listOf("friend"), peer.call { friends(it) }.map { it.status })
        assertTrue("Request sent" !in app.texts())
    }

    @Test
    fun deletingTheAccountErasesItsTokenAlsoWhenTheServerNoLongerKnowsIt() {
        app = AppDriver().home()
        val token = stringPreferencesKey("online_token")
        fun delete() {
            app.click("Profile")
            app.click("Delete account")
            app.click("Yes")
            app.await(what = "the token erased") { if (runBlocking { app.activity.settingsDataStore.data.first()[token] } == null) true else null }
            app.awaitText("Play online")
        }
        delete()
        // A token from before the server last started.
        runBlocking {
            app.activity.settingsDataStore.edit { store ->
                listOf("online_token", "online_user_id", "online_nick").forEach { store[stringPreferencesKey(it)] = "stale" }
            }
        }
        delete()
    }

    @Test
    fun deletingTheAccountWhenTheServerCannotBeReachedKeepsItAndStaysOnTheProfile() {
        System.setProperty("garnerio.server", "http://127.0.0.1:1")
        app = AppDriver().home()
        val session = listOf("online_token", "online_user_id", "online_nick").map { stringPreferencesKey(it) }
        runBlocking { app.activity.settingsDataStore.edit { store -> session.forEach { store[it] = "kept" } } }
        app.click("Profile")
        app.click("Delete account")
        app.click("Yes")
        app.settle(3_000)
        assertTrue(app.texts().toString(), "Play online" !in app.texts())
        assertEquals("kept", runBlocking { app.activity.settingsDataStore.data.first()[session[0]] })
        // The next test's app registers a guest of its own.
        runBlocking { app.activity.settingsDataStore.edit { store -> session.forEach { store.remove(it) } } }
    }
}
