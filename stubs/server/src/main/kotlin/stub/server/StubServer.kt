// A stand-in for the game server, not the real one: it serves the app's online jobs for local runs and
// tests. This file holds the HTTP side: REST under /api/v1, the four sockets, the files beside the
// server, the public API (StubServer) and main.
package stub.server

import app.garnerio.protocol.ApiError
import app.garnerio.protocol.ArenaInfo
import app.garnerio.protocol.AuthResponse
import app.garnerio.protocol.BlockRequest
import app.garnerio.protocol.CourseProgressDto
import app.garnerio.protocol.CreateGameRequest
import app.garnerio.protocol.CreateReportRequest
import app.garnerio.protocol.FriendEntry
import app.garnerio.protocol.FriendRequestCreate
import app.garnerio.protocol.GameInfoResponse
import app.garnerio.protocol.GameResponse
import app.garnerio.protocol.GameSummary
import app.garnerio.protocol.GameVisibilityRequest
import app.garnerio.protocol.GuestAuthRequest
import app.garnerio.protocol.MentorGameUploadRequest
import app.garnerio.protocol.MentorGameUploadResponse
import app.garnerio.protocol.NickFilter
import app.garnerio.protocol.ProfileResponse
import app.garnerio.protocol.ProfileStats
import app.garnerio.protocol.Protocol
import app.garnerio.protocol.UpdateProfileRequest
import app.garnerio.rules.Chess960
import app.garnerio.rules.Color
import app.garnerio.rules.Move
import app.garnerio.rules.clock.ClockState
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.http.content.staticFiles
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Serves [filesDir]'s files at their relative paths, next to the API. [start] returns the port. */
class StubServer(private val filesDir: File) {
    private val hub = Hub()
    private var server: EmbeddedServer<*, *>? = null

    fun start(port: Int = 0): Int {
        val s = embeddedServer(CIO, port = port) { module() }
        s.start(wait = false)
        server = s
        return runBlocking { s.engine.resolvedConnectors().first().port }
    }

    fun stop() {
        server?.stop(100, 1_000)
        server = null
    }

    private class Reply(val status: HttpStatusCode, val body: String)

    private inline fun <reified T> ok(value: T) = Reply(HttpStatusCode.OK, Protocol.json.encodeToString(value))
    private fun done() = Reply(HttpStatusCode.OK, "{}")
    private fun fail(status: HttpStatusCode, code: String, message: String) =
        Reply(status, Protocol.json.encodeToString(ApiError(code, message)))
    private fun notFound(what: String) = fail(HttpStatusCode.NotFound, "not_found", "No such $what")
    private inline fun <reified T> decode(text: String): T = Protocol.json.decodeFromString(text.ifBlank { "{}" })

    /** A REST call: JSON in and out, under the hub's lock; [authed] calls need a known Bearer token. */
    private fun Route.api(
        method: HttpMethod, path: String, authed: Boolean = true,
        handler: Hub.(User?, Parameters, String) -> Reply,
    ) = route(path, method) {
        handle {
            val token = call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
            val text = call.receiveText()
            val reply = try {
                synchronized(hub) {
                    val user = token?.let { hub.byToken[it] }
                    if (authed && user == null) fail(HttpStatusCode.Unauthorized, "unauthorized", "Unknown token")
                    else hub.handler(user, call.parameters, text)
                }
            } catch (e: IllegalArgumentException) {
                fail(HttpStatusCode.BadRequest, "bad_request", e.message ?: "Bad request")
            }
            call.respondText(reply.body, ContentType.Application.Json, reply.status)
        }
    }

    /** A socket: `?token=` must be known; frames go out through [Conn] and come in under the hub's lock. */
    private fun Route.socket(
        path: String, open: Hub.(Conn, Parameters) -> Unit,
        text: Hub.(Conn, String) -> Unit, closed: Hub.(Conn) -> Unit,
    ) = webSocket(path) {
        val user = synchronized(hub) { hub.byToken[call.request.queryParameters["token"]] }
            ?: return@webSocket close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "unauthorized"))
        val out = Channel<String>(Channel.UNLIMITED)
        val conn = Conn(user, out)
        launch {
            runCatching {
                for (t in out) send(Frame.Text(t))
                close()
            }
        }
        synchronized(hub) { user.sockets++; hub.open(conn, call.parameters) }
        try {
            for (frame in incoming) {
                if (frame is Frame.Text) frame.readText().let { synchronized(hub) { hub.text(conn, it) } }
            }
        } finally {
            synchronized(hub) { user.sockets--; hub.closed(conn) }
            out.close()
        }
    }

    private fun Hub.profile(u: User) =
        ProfileResponse(u.id, u.nick, true, u.createdAt, u.ratingUnlocked, finished(u).size)

    private fun Hub.finished(u: User) = games.values
        .filter { it.over && it.botNick == null && it.colorOf(u) != null }
        .sortedByDescending { it.finishSeq }

    private fun Hub.checkNick(nick: String, self: User?): Reply? = when {
        !NickFilter.isAcceptable(nick) -> fail(HttpStatusCode.BadRequest, "bad_nick", "Nick not allowed: $nick")
        userByNick(nick).let { it != null && it != self } ->
            fail(HttpStatusCode.Conflict, "nick_taken", "Nick taken: $nick")
        else -> null
    }

    private fun friendEntry(u: User, l: FriendLink): FriendEntry {
        val other = l.other(u)
        val status = if (l.accepted) "friend" else if (l.from == u) "pending_outgoing" else "pending_incoming"
        return FriendEntry(other.id, other.nick, other.sockets > 0, status, l.id)
    }

    private fun Hub.arenaInfo(a: Arena, u: User) =
        ArenaInfo(a.id, a.name, a.timeControl, a.startsAtMs, a.minutes, a.status(now()), a.entries.size, u in a.entries)

    private fun Application.module() {
        install(WebSockets)
        launch {
            while (isActive) {
                delay(100)
                synchronized(hub) { hub.tick() }
            }
        }
        routing {
            staticFiles("/", filesDir)
            api(HttpMethod.Post, "/api/v1/auth/guest", authed = false) { _, _, body ->
                val nick = decode<GuestAuthRequest>(body).nick?.trim()
                nick?.let { checkNick(it, null) }
                    ?: newUser(nick).let { ok(AuthResponse(it.token, it.id, it.nick, true)) }
            }
            api(HttpMethod.Get, "/api/v1/profiles/me") { u, _, _ -> ok(profile(u!!)) }
            api(HttpMethod.Patch, "/api/v1/profiles/me") { u, _, body ->
                val req = decode<UpdateProfileRequest>(body)
                req.nick?.trim()?.let { checkNick(it, u) } ?: run {
                    req.nick?.let { u!!.nick = it.trim() }
                    req.ratingUnlocked?.let { u!!.ratingUnlocked = it }
                    req.hideGamesDefault?.let { u!!.hideGamesDefault = it }
                    ok(profile(u!!))
                }
            }
            api(HttpMethod.Delete, "/api/v1/profiles/me") { u, _, _ -> deleteUser(u!!); done() }
            api(HttpMethod.Get, "/api/v1/profiles/me/stats") { u, _, _ ->
                val games = finished(u!!)
                val wins = games.count { it.result == it.colorOf(u)!!.wire() }
                val draws = games.count { it.result == "draw" }
                val losses = games.count { it.result == it.colorOf(u)!!.opponent.wire() }
                ok(ProfileStats(wins, losses, draws, games.size, games.map { it.sp }.distinct().size))
            }
            api(HttpMethod.Get, "/api/v1/profiles/me/games") { u, p, _ ->
                val limit = (p["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
                val offset = (p["offset"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
                ok(finished(u!!).drop(offset).take(limit).map { g ->
                    GameSummary(g.id, g.sp, g.timeControl, g.nick(Color.WHITE), g.nick(Color.BLACK),
                        g.moves.joinToString(" "), g.result, g.reason, g.rated, g.colorOf(u)?.wire(), g.finishedAt,
                        g.visibility)
                })
            }
            api(HttpMethod.Put, "/api/v1/course/progress") { u, _, body ->
                val days = u!!.course.days + decode<CourseProgressDto>(body).days
                u.course = CourseProgressDto(days.associateBy { it.day }.values.sortedBy { it.day })
                ok(u.course)
            }
            api(HttpMethod.Post, "/api/v1/games") { u, _, body ->
                val req = decode<CreateGameRequest>(body)
                require(req.spNumber == null || Chess960.isValidSp(req.spNumber!!)) { "spNumber out of 0..959" }
                val g = newGame(req.timeControl, req.spNumber, u, null, req.rated)
                ok(GameResponse(g.id, g.sp, g.timeControl, "white"))
            }
            api(HttpMethod.Post, "/api/v1/games/mentor") { u, _, body ->
                val req = decode<MentorGameUploadRequest>(body)
                require(Chess960.isValidSp(req.spNumber)) { "spNumber out of 0..959" }
                val color = Color.entries.first { it.wire() == req.playerColor }
                require(req.result in listOf("white", "black", "draw")) { "Unknown result ${req.result}" }
                val g = Game(
                    nextId("g"), req.spNumber, "untimed", u.takeIf { color == Color.WHITE },
                    u.takeIf { color == Color.BLACK }, false, ClockState.initial(0, 0), botNick = "Mentor L${req.botLevel}",
                )
                for (m in req.movesUci.split(" ").filter { it.isNotBlank() }) {
                    g.position = g.position.tryPlay(Move.fromUci(m))
                        ?: throw IllegalArgumentException("Illegal move $m")
                    g.moves += m
                }
                g.result = req.result
                g.reason = req.endReason
                g.finishedAt = java.time.Instant.now().toString()
                games[g.id] = g
                ok(MentorGameUploadResponse(g.id))
            }
            api(HttpMethod.Get, "/api/v1/games/{id}") { _, p, _ ->
                val g = games[p["id"]] ?: return@api notFound("game")
                ok(GameInfoResponse(g.id, g.sp, g.timeControl, g.moves.joinToString(" "), g.result, g.reason, g.rated))
            }
            api(HttpMethod.Post, "/api/v1/games/{id}/join") { u, p, _ ->
                val g = games[p["id"]] ?: return@api notFound("game")
                when {
                    g.white == u -> fail(HttpStatusCode.Conflict, "own_game", "This is your own game")
                    g.black == u -> ok(GameResponse(g.id, g.sp, g.timeControl, "black"))
                    g.black != null || g.over || g.botNick != null ->
                        fail(HttpStatusCode.Conflict, "full", "The game is full")
                    blockedEither(g.white!!, u!!) ->
                        fail(HttpStatusCode.Forbidden, "blocked", "You cannot join this game")
                    else -> {
                        g.black = u
                        joined(g)
                        ok(GameResponse(g.id, g.sp, g.timeControl, "black"))
                    }
                }
            }
            api(HttpMethod.Post, "/api/v1/games/{id}/visibility") { u, p, body ->
                val req = decode<GameVisibilityRequest>(body)
                val g = games[p["id"]]?.takeIf { it.colorOf(u!!) != null } ?: return@api notFound("game of yours")
                g.visibility = req.visibility
                done()
            }
            api(HttpMethod.Get, "/api/v1/friends") { u, _, _ ->
                ok(links.filter { it.from == u || it.to == u }.map { friendEntry(u!!, it) })
            }
            api(HttpMethod.Post, "/api/v1/friends/requests") { u, _, body ->
                val target = userByNick(decode<FriendRequestCreate>(body).nick) ?: return@api notFound("player")
                require(target != u) { "You cannot befriend yourself" }
                val link = links.firstOrNull { it.other(target) == u && (it.from == u || it.to == u) }
                    ?: FriendLink(nextId("f"), u!!, target).also { links += it }
                if (link.to == u) link.accepted = true
                ok(friendEntry(u!!, link))
            }
            api(HttpMethod.Post, "/api/v1/friends/requests/{id}/accept") { u, p, _ ->
                val link = links.firstOrNull { it.id == p["id"] && it.to == u } ?: return@api notFound("request")
                link.accepted = true
                ok(friendEntry(u!!, link))
            }
            api(HttpMethod.Delete, "/api/v1/friends/{id}") { u, p, _ ->
                val id = p["id"]
                val gone = links.removeAll { (it.from == u || it.to == u) && (it.id == id || it.other(u!!).id == id) }
                if (gone) done() else notFound("friend")
            }
            api(HttpMethod.Post, "/api/v1/reports") { u, _, body ->
                val req = decode<CreateReportRequest>(body)
                require(req.reason in listOf("nick", "behavior", "cheating")) { "Unknown reason ${req.reason}" }
                userByNick(req.targetNick) ?: return@api notFound("player")
                reports += u!! to body
                done()
            }
            api(HttpMethod.Post, "/api/v1/blocks") { u, _, body ->
                val target = userByNick(decode<BlockRequest>(body).nick) ?: return@api notFound("player")
                u!!.blocked += target
                done()
            }
            api(HttpMethod.Get, "/api/v1/arenas") { u, _, _ -> ok(arenas.map { arenaInfo(it, u!!) }) }
            api(HttpMethod.Post, "/api/v1/arenas/{id}/join") { u, p, _ ->
                val a = arenas.firstOrNull { it.id == p["id"] } ?: return@api notFound("arena")
                if (a.status(now()) == "finished") return@api fail(HttpStatusCode.Conflict, "finished", "The arena is over")
                a.entries.getOrPut(u!!) { Entry() }
                broadcastArena(a)
                ok(arenaInfo(a, u))
            }
            socket("/ws/matchmaking", { c, p -> mmOpen(c, p["timeControl"]) }, { _, _ -> }, { mmClosed(it) })
            socket("/ws/games/{id}", { c, p -> gameOpen(c, p["id"], asPlayer = true) }, { c, t -> gameText(c, t) }, { gameClosed(it) })
            socket("/ws/spectate/{id}", { c, p -> gameOpen(c, p["id"], asPlayer = false) }, { _, _ -> }, { gameClosed(it) })
            socket("/ws/arenas/{id}", { c, p -> arenaOpen(c, p["id"]) }, { c, t -> arenaText(c, t) }, { arenaClosed(it) })
        }
    }
}

/** `main [port [filesDir]]`: port 8080 and the files in `stub.server.files` (or the working folder) by default. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val files = File(args.getOrNull(1) ?: System.getProperty("stub.server.files") ?: ".")
    val actual = StubServer(files).start(port)
    println("Stand-in game server on http://localhost:$actual, files from ${files.absolutePath}")
    Thread.currentThread().join()
}
