// A stand-in for the game server, not the real one: it serves the app's online jobs for local runs and
// tests. This file holds its in-memory state (users, games, queues, arenas, friends) and the game logic;
// every call into Hub happens under synchronized(hub).
package stub.server

import app.garnerio.protocol.ArenaClientMsg
import app.garnerio.protocol.ArenaServerMsg
import app.garnerio.protocol.ArenaStanding
import app.garnerio.protocol.ClientMsg
import app.garnerio.protocol.CourseProgressDto
import app.garnerio.protocol.MmServerMsg
import app.garnerio.protocol.Protocol
import app.garnerio.protocol.ServerMsg
import app.garnerio.rules.Chess960
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.clock.ClockEngine
import app.garnerio.rules.clock.ClockState
import java.security.SecureRandom
import java.time.Instant
import kotlinx.coroutines.channels.Channel

class User(val id: String, var nick: String, val token: String) {
    val createdAt: String = Instant.now().toString()
    var ratingUnlocked = false
    var hideGamesDefault = false
    var course = CourseProgressDto()
    val blocked = mutableSetOf<User>()
    var sockets = 0
}

/** One open socket: text frames queue here and a writer coroutine sends them; close() ends the socket. */
class Conn(val user: User, private val out: Channel<String>) {
    var game: Game? = null
    var color: Color? = null
    var arena: Arena? = null

    fun send(m: ServerMsg) { out.trySend(Protocol.json.encodeToString(ServerMsg.serializer(), m)) }
    fun send(m: MmServerMsg) { out.trySend(Protocol.json.encodeToString(MmServerMsg.serializer(), m)) }
    fun send(m: ArenaServerMsg) { out.trySend(Protocol.json.encodeToString(ArenaServerMsg.serializer(), m)) }
    fun close() { out.close() }
}

class Game(
    val id: String, val sp: Int, val timeControl: String,
    var white: User?, var black: User?, val rated: Boolean, var clock: ClockState,
    val arena: Arena? = null, val botNick: String? = null,
) {
    val moves = mutableListOf<String>()
    var position: GameState = Chess960.initialPosition(sp)
    var result: String? = null
    var reason: String? = null
    var finishedAt: String? = null
    var finishSeq = 0L
    var drawOfferBy: Color? = null
    var rematchBy: Color? = null
    var rematchId: String? = null
    var visibility = "public"
    val berserk = mutableSetOf<Color>()
    val conns = mutableListOf<Conn>()

    val over get() = result != null
    fun player(c: Color) = if (c == Color.WHITE) white else black
    fun nick(c: Color) = player(c)?.nick ?: botNick?.takeIf { player(c.opponent) != null }
    fun colorOf(u: User) = when (u) { white -> Color.WHITE; black -> Color.BLACK; else -> null }
    fun ms(c: Color, now: Long) = clock.remainingMs(c, now)
}

class Entry {
    var score = 0
    var streak = 0
    var games = 0
    var berserk = false
    var game: Game? = null
}

class Arena(val id: String, val name: String, val timeControl: String, val startsAtMs: Long, val minutes: Int) {
    val entries = LinkedHashMap<User, Entry>()
    val lobby = mutableListOf<Conn>()
    val endsAtMs get() = startsAtMs + minutes * 60_000L
    fun status(now: Long) = if (now < startsAtMs) "upcoming" else if (now < endsAtMs) "running" else "finished"
}

class FriendLink(val id: String, val from: User, val to: User) {
    var accepted = false
    fun other(u: User) = if (u == from) to else from
}

/** "300+3" → 300 s base and 3 s increment, in ms; null when it is not "seconds+seconds". */
fun parseTimeControl(tc: String): Pair<Long, Long>? {
    val p = tc.split("+").map { it.trim().toLongOrNull() }
    if (p.size != 2 || p[0] == null || p[1] == null || p[0]!! <= 0 || p[1]!! < 0) return null
    return p[0]!! * 1000 to p[1]!! * 1000
}

fun Color.wire() = name.lowercase()

class Hub {
    private val random = SecureRandom()
    private var seq = 0L
    val byToken = HashMap<String, User>()
    val games = HashMap<String, Game>()
    val links = mutableListOf<FriendLink>()
    val reports = mutableListOf<Pair<User, String>>()
    private val queues = HashMap<String, MutableList<Conn>>()
    val arenas = listOf(Arena("a1", "Stand-in Arena", "300+3", now() - 60_000, 24 * 60))

    fun now() = System.currentTimeMillis()
    fun nextId(prefix: String) = prefix + ++seq
    fun userByNick(nick: String) = byToken.values.firstOrNull { it.nick.equals(nick.trim(), ignoreCase = true) }

    fun newUser(nick: String?): User {
        var n = nick?.trim()
        while (n == null || userByNick(n) != null) n = "guest" + (1000 + random.nextInt(99000))
        val token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return User(nextId("u"), n, token).also { byToken[token] = it }
    }

    fun deleteUser(u: User) {
        byToken.remove(u.token)
        links.removeAll { it.from == u || it.to == u }
        queues.values.forEach { q -> q.removeAll { it.user == u } }
        arenas.forEach { it.entries.remove(u); broadcastArena(it) }
    }

    fun blockedEither(a: User, b: User) = b in a.blocked || a in b.blocked

    fun newGame(tc: String, sp: Int?, white: User?, black: User?, rated: Boolean, arena: Arena? = null): Game {
        val (base, inc) = parseTimeControl(tc) ?: throw IllegalArgumentException("bad time control $tc")
        val g = Game(nextId("g"), sp ?: random.nextInt(Chess960.POSITION_COUNT), tc, white, black, rated,
            ClockState.initial(base, inc), arena)
        games[g.id] = g
        return g
    }

    // ── Matchmaking ──

    fun mmOpen(c: Conn, tc: String?) {
        if (tc == null || parseTimeControl(tc) == null) {
            c.send(MmServerMsg.Error("bad_time_control", "Unknown time control: $tc")); c.close(); return
        }
        if (!c.user.ratingUnlocked) {
            c.send(MmServerMsg.Error("rating_locked", "Finish the first lessons to play online")); c.close(); return
        }
        c.send(MmServerMsg.Queued(Protocol.poolForTimeControl(tc), 1500))
        val q = queues.getOrPut(tc) { mutableListOf() }
        val other = q.firstOrNull { it.user != c.user && !blockedEither(it.user, c.user) }
        if (other == null) { q += c; return }
        q -= other
        val (w, b) = listOf(other, c).shuffled(random)
        val g = newGame(tc, null, w.user, b.user, rated = false)
        w.send(MmServerMsg.Matched(g.id, "white", b.user.nick)); w.close()
        b.send(MmServerMsg.Matched(g.id, "black", w.user.nick)); b.close()
    }

    fun mmClosed(c: Conn) = queues.values.forEach { it -= c }

    // ── Game and spectate sockets ──

    private fun online(g: Game, color: Color) = g.conns.any { it.color == color }
    private fun toColor(g: Game, color: Color, m: ServerMsg) =
        g.conns.filter { it.color == color }.forEach { it.send(m) }
    private fun toAll(g: Game, m: ServerMsg) = g.conns.forEach { it.send(m) }

    fun stateFor(g: Game, c: Conn): ServerMsg.State {
        val now = now()
        return ServerMsg.State(
            gameId = g.id, spNumber = g.sp, startFen = Chess960.spToStartingFen(g.sp),
            movesUci = g.moves.toList(), fen = g.position.toFen(), yourColor = c.color?.wire(),
            whiteNick = g.nick(Color.WHITE), blackNick = g.nick(Color.BLACK),
            whiteMs = g.ms(Color.WHITE, now), blackMs = g.ms(Color.BLACK, now),
            running = g.clock.running?.wire(),
            status = if (g.over) "finished" else if (g.black == null || g.white == null) "waiting" else "playing",
            drawOfferBy = g.drawOfferBy?.wire(),
            opponentConnected = c.color?.let { online(g, it.opponent) } ?: false,
            rated = g.rated,
        )
    }

    private fun gameOver(g: Game): ServerMsg.GameOver {
        val now = now()
        return ServerMsg.GameOver(g.result!!, g.reason!!, g.ms(Color.WHITE, now), g.ms(Color.BLACK, now))
    }

    fun gameOpen(c: Conn, id: String?, asPlayer: Boolean) {
        val g = games[id] ?: run { c.send(ServerMsg.Error("not_found", "No game $id")); c.close(); return }
        c.game = g
        c.color = if (asPlayer) g.colorOf(c.user) else null
        val color = c.color
        val wasOnline = color != null && online(g, color)
        g.conns += c
        c.send(stateFor(g, c))
        if (g.over) c.send(gameOver(g))
        if (color != null && !wasOnline) toColor(g, color.opponent, ServerMsg.OpponentStatus(true, null))
    }

    fun gameClosed(c: Conn) {
        val g = c.game ?: return
        g.conns -= c
        val color = c.color ?: return
        if (!online(g, color)) toColor(g, color.opponent, ServerMsg.OpponentStatus(false, null))
    }

    fun gameText(c: Conn, text: String) {
        val g = c.game ?: return
        val msg = runCatching { Protocol.json.decodeFromString(ClientMsg.serializer(), text) }.getOrNull()
            ?: return c.send(ServerMsg.Error("bad_message", text))
        if (msg is ClientMsg.ClockSyncReq) {
            c.send(ServerMsg.ClockSync(msg.t0, now(), g.ms(Color.WHITE, now()), g.ms(Color.BLACK, now()))); return
        }
        val me = c.color ?: return c.send(ServerMsg.Error("not_a_player", "Spectators cannot play"))
        val opp = me.opponent
        if (!g.over && msg !is ClientMsg.Phrase && (g.white == null || g.black == null)) {
            c.send(ServerMsg.Error("waiting", "No opponent yet")); return
        }
        when (msg) {
            is ClientMsg.MoveMsg -> move(g, c, me, msg.uci)
            is ClientMsg.Resign -> if (!g.over) finish(g, opp.wire(), "resign")
            is ClientMsg.DrawOffer, is ClientMsg.DrawAccept -> when {
                g.over -> Unit
                g.drawOfferBy == opp -> finish(g, "draw", "agreement")
                msg is ClientMsg.DrawOffer -> { g.drawOfferBy = me; toColor(g, opp, ServerMsg.DrawOfferReceived) }
                else -> c.send(ServerMsg.Error("no_draw_offer", "Nothing to accept"))
            }
            is ClientMsg.DrawDecline -> if (!g.over && g.drawOfferBy == opp) {
                g.drawOfferBy = null
                toColor(g, opp, ServerMsg.DrawDeclined)
            }
            is ClientMsg.RematchOffer, is ClientMsg.RematchAccept -> when {
                !g.over -> c.send(ServerMsg.Error("not_over", "The game is still on"))
                g.rematchId != null -> c.send(ServerMsg.RematchCreated(g.rematchId!!))
                g.rematchBy == opp -> rematch(g)
                msg is ClientMsg.RematchOffer -> { g.rematchBy = me; toColor(g, opp, ServerMsg.RematchOffered) }
                else -> c.send(ServerMsg.Error("no_rematch_offer", "Nothing to accept"))
            }
            is ClientMsg.Phrase -> if (msg.id in 0 until Protocol.PHRASE_COUNT) {
                toColor(g, opp, ServerMsg.PhraseReceived(c.user.nick, msg.id))
            }
            is ClientMsg.ClockSyncReq -> Unit
        }
    }

    private fun move(g: Game, c: Conn, me: Color, uci: String) {
        if (g.over) return c.send(ServerMsg.Error("game_over", "The game is over"))
        if (g.position.sideToMove != me) return c.send(ServerMsg.Error("not_your_turn", uci))
        val move = runCatching { Move.fromUci(uci) }.getOrNull()?.takeIf { it in g.position.legalMoves }
            ?: return c.send(ServerMsg.Error("illegal_move", uci))
        val now = now()
        if (g.clock.running == me && g.clock.isFlagged(me, now)) return flag(g, me, now)
        g.position = g.position.play(move)
        g.moves += move.toUci()
        g.clock = ClockEngine.onMove(g.clock, me, now)
        g.drawOfferBy = null
        toAll(g, ServerMsg.MoveApplied(move.toUci(), g.moves.size, g.ms(Color.WHITE, now), g.ms(Color.BLACK, now)))
        val status = g.position.status
        if (status.isOver) finish(g, status.winner?.wire() ?: "draw", status.reason!!.name.lowercase())
    }

    private fun flag(g: Game, side: Color, now: Long) {
        g.clock = ClockEngine.flag(g.clock, side, now)
        finish(g, side.opponent.wire(), "timeout")
    }

    /** Runs every 100 ms: ends games whose running clock has reached zero. */
    fun tick() {
        val now = now()
        games.values.filter { g -> !g.over && g.clock.running?.let { g.clock.isFlagged(it, now) } == true }
            .forEach { flag(it, it.clock.running!!, now) }
    }

    private fun finish(g: Game, result: String, reason: String) {
        g.clock = ClockEngine.stop(g.clock, now())
        g.result = result
        g.reason = reason
        g.finishedAt = Instant.now().toString()
        g.finishSeq = ++seq
        g.drawOfferBy = null
        toAll(g, gameOver(g))
        g.arena?.let { arenaGameOver(it, g) }
    }

    private fun rematch(g: Game) {
        val r = newGame(g.timeControl, g.sp, g.black, g.white, g.rated)
        g.rematchId = r.id
        g.conns.filter { it.color != null }.forEach { it.send(ServerMsg.RematchCreated(r.id)) }
    }

    /** The creator's open sockets learn that black has joined. */
    fun joined(g: Game) = g.conns.forEach { it.send(stateFor(g, it)) }

    // ── Arenas ──

    fun arenaState(a: Arena, u: User): ArenaServerMsg.State {
        val now = now()
        val standings = a.entries.entries
            .sortedWith(compareByDescending<Map.Entry<User, Entry>> { it.value.score }.thenBy { it.key.nick })
            .mapIndexed { i, (user, e) ->
                ArenaStanding(i + 1, user.nick, e.score, e.streak, e.games, user == u, e.game?.id)
            }
        return ArenaServerMsg.State(
            a.id, a.name, a.status(now), a.startsAtMs, a.endsAtMs, now, standings,
            playing = a.entries.values.count { it.game != null },
            berserkArmed = a.entries[u]?.berserk ?: false, yourGameId = a.entries[u]?.game?.id,
        )
    }

    fun broadcastArena(a: Arena) = a.lobby.forEach { it.send(arenaState(a, it.user)) }

    fun arenaOpen(c: Conn, id: String?) {
        val a = arenas.firstOrNull { it.id == id }
            ?: run { c.send(ArenaServerMsg.Error("not_found", "No arena $id")); c.close(); return }
        c.arena = a
        a.entries.getOrPut(c.user) { Entry() }
        a.lobby += c
        if (!pairArena(a)) c.send(arenaState(a, c.user))
    }

    fun arenaClosed(c: Conn) { c.arena?.lobby?.remove(c) }

    fun arenaText(c: Conn, text: String) {
        val a = c.arena ?: return
        val e = a.entries[c.user] ?: return
        val msg = runCatching { Protocol.json.decodeFromString(ArenaClientMsg.serializer(), text) }.getOrNull()
        if (msg == ArenaClientMsg.Berserk && a.status(now()) == "running") {
            e.berserk = true
            broadcastArena(a)
        } else {
            c.send(arenaState(a, c.user))
        }
    }

    /** Pairs the arena's idle players who have the lobby open, two by two; true when it sent states. */
    private fun pairArena(a: Arena): Boolean {
        if (a.status(now()) != "running") return false
        val idle = a.entries.filter { (u, e) -> e.game == null && a.lobby.any { it.user == u } }.keys.shuffled(random)
        if (idle.size < 2) return false
        val (base, _) = parseTimeControl(a.timeControl)!!
        for ((w, b) in idle.chunked(2).filter { it.size == 2 }) {
            val g = newGame(a.timeControl, null, w, b, rated = false, arena = a)
            for ((u, color) in listOf(w to Color.WHITE, b to Color.BLACK)) {
                val e = a.entries.getValue(u)
                e.game = g
                if (e.berserk) {
                    e.berserk = false
                    g.berserk += color
                    g.clock = if (color == Color.WHITE) g.clock.copy(whiteMs = base / 2)
                    else g.clock.copy(blackMs = base / 2)
                }
                val opponent = if (u == w) b else w
                val matched = ArenaServerMsg.Matched(g.id, color.wire(), opponent.nick)
                a.lobby.filter { it.user == u }.forEach { it.send(matched) }
            }
        }
        broadcastArena(a)
        return true
    }

    private fun arenaGameOver(a: Arena, g: Game) {
        for (color in Color.entries) {
            val e = a.entries[g.player(color)] ?: continue
            e.games++
            e.game = null
            when (g.result) {
                color.wire() -> { e.score += 2 + (if (color in g.berserk) 1 else 0); e.streak++ }
                "draw" -> { e.score += 1; e.streak = 0 }
                else -> e.streak = 0
            }
        }
        if (!pairArena(a)) broadcastArena(a)
    }
}
