/*
 * Talks to the game server in two ways: REST calls under the api prefix, each sending the session
 * token as a Bearer header, and WebSocket sessions for matchmaking, games, arena lobbies and
 * spectating, which pass the token as a query parameter. A guest session (token, user id, nick)
 * lives in DataStore under three string keys. ensureSession is the only method that creates and
 * stores it, sessionOrNull only reads it, and deleteAccount erases it. Every other public method
 * takes an OnlineSession, so callers obtain one first. Socket wrappers decode text frames into
 * protocol messages with Protocol.json, so callers never handle raw frames.
 */
package app.garnerio.chess960.data.online

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.garnerio.chess960.core.Constants

import app.garnerio.protocol.ApiError
import app.garnerio.protocol.ArenaClientMsg
import app.garnerio.protocol.ArenaInfo
import app.garnerio.protocol.ArenaServerMsg
import app.garnerio.protocol.AuthResponse
import app.garnerio.protocol.BlockRequest
import app.garnerio.protocol.ClientMsg
import app.garnerio.protocol.CourseDayDto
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
import app.garnerio.protocol.MmServerMsg
import app.garnerio.protocol.ProfileResponse
import app.garnerio.protocol.ProfileStats
import app.garnerio.protocol.Protocol
import app.garnerio.protocol.ServerMsg
import app.garnerio.protocol.UpdateProfileRequest

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText

import java.net.URLEncoder

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Обёртка над серверным backend'ом. Даёт два класса операций:
 *
 * 1. REST через [HttpClient] под `/api/v1` с Bearer-токеном сессии.
 *    Сессия гостя хранится в DataStore.
 *
 * 2. WebSocket-сокеты для матчмейкинга, партий, арен и спектейта.
 */
@Singleton
class OnlineRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * One client serves both REST and sockets. WebSockets enables webSocketSession, and
     * ContentNegotiation with Protocol.json is what lets setBody and body<T>() map protocol
     * classes to and from JSON.
     */
    private val client = HttpClient(OkHttp) {
        install(WebSockets)
        install(ContentNegotiation) { json(Protocol.json) }
    }

    /**
     * Prefix for every REST path; sockets build on Constants.SERVER_WS_BASE instead.
     */
    private val api = "${Constants.SERVER_BASE_URL}/api/v1"

    /** Возвращает сохранённую сессию; если её нет — регистрирует гостя на сервере и сохраняет. */
    suspend fun ensureSession(): OnlineSession {
        // first() takes one snapshot of the current preferences instead of collecting later
        // updates.
        val stored = dataStore.data.first()
        val token = stored[KEY_TOKEN]
        val userId = stored[KEY_USER_ID]
        val nick = stored[KEY_NICK]
        // All three keys must be present. A partial record, e.g. a token with no nick, counts as
        // no session, so a new guest is registered and overwrites what was stored.
        if (token != null && userId != null && nick != null) {
            return OnlineSession(token, userId, nick)
        }
        // No Authorization header is sent, because this call is what obtains a token. If the
        // request or body decoding throws, nothing is written to storage.
        val resp = client.post("$api/auth/guest") {
            contentType(ContentType.Application.Json)
            setBody(GuestAuthRequest())
        }.body<AuthResponse>()
        // The three keys are written in one edit transaction, so readers see either all new values
        // or the previous state.
        dataStore.edit { e ->
            e[KEY_TOKEN] = resp.token
            e[KEY_USER_ID] = resp.userId
            e[KEY_NICK] = resp.nick
        }
        // Returns the server's values directly rather than re-reading storage.
        return OnlineSession(resp.token, resp.userId, resp.nick)
    }

    /**
     * Never touches the network. Each elvis return exits the whole function, so any one missing
     * key yields null rather than a session with blanks.
     */
    suspend fun sessionOrNull(): OnlineSession? {
        val stored = dataStore.data.first()
        return OnlineSession(
            token = stored[KEY_TOKEN] ?: return null,
            userId = stored[KEY_USER_ID] ?: return null,
            nick = stored[KEY_NICK] ?: return null,
        )
    }

    /**
     * PUT /api/v1/course/progress. Возвращает снапшот прогресса,
     * который прислал сервер.
     */
    suspend fun syncCourseProgress(
        session: OnlineSession,
        days: List<CourseDayDto>,
    ): CourseProgressDto {
        // Sends the full list of days. The status is not inspected, and the result is whatever the
        // response body decodes to, which may differ from what was sent.
        val resp: CourseProgressDto = client.put("$api/course/progress") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(CourseProgressDto(days = days))
        }.body()
        return resp
    }

    /** PATCH /api/v1/profiles/me: помечает рейтинг как разблокированный. */
    suspend fun pushRatingUnlocked(session: OnlineSession) {
        // Only ratingUnlocked is set; other UpdateProfileRequest fields keep their defaults, and
        // the response is discarded.
        client.patch("$api/profiles/me") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(UpdateProfileRequest(ratingUnlocked = true))
        }
    }

    /** PATCH /api/v1/profiles/me: дефолт скрытия завершённых партий. */
    suspend fun pushHideGamesDefault(session: OnlineSession, hide: Boolean) {
        // Same endpoint as pushRatingUnlocked but carrying only hideGamesDefault; the status and
        // body are discarded.
        client.patch("$api/profiles/me") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(UpdateProfileRequest(hideGamesDefault = hide))
        }
    }

    /** POST /api/v1/games/mentor: загрузка партии ментора. */
    suspend fun uploadMentorGame(
        session: OnlineSession,
        request: MentorGameUploadRequest,
    ): MentorGameUploadResponse {
        // The request object is sent as given, and the body is decoded as MentorGameUploadResponse
        // without inspecting the status.
        val resp: MentorGameUploadResponse = client.post("$api/games/mentor") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(request)
        }.body()
        return resp
    }

    /** POST /api/v1/games/{id}/visibility: переключить видимость партии. */
    suspend fun setGameVisibility(
        session: OnlineSession,
        gameId: String,
        visibility: String,
        anonymized: Boolean = false,
    ) {
        // visibility is a plain string passed through as is. anonymized defaults to false, so
        // callers that only change visibility send false.
        client.post("$api/games/$gameId/visibility") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(GameVisibilityRequest(visibility, anonymized))
        }
    }

    /**
     * Открывает matchmaking-сокет и ждёт [MmServerMsg.Matched]; сокет
     * закрывается в любом исходе. Ошибка сервера или закрытие сокета
     * приводят к [MatchmakingException].
     */
    suspend fun searchGame(timeControl: String, session: OnlineSession): MmServerMsg.Matched {
        // timeControl becomes a query value, so it is URL-encoded; e.g. "3+2" becomes "3%2B2",
        // where a raw plus would be read as a space.
        val tc = URLEncoder.encode(timeControl, Charsets.UTF_8.name())
        val url = "${Constants.SERVER_WS_BASE}/ws/matchmaking?timeControl=$tc&token=${session.token}"
        // Suspends until the handshake completes. A connection failure throws here, before the
        // try, when there is no socket to close yet.
        val ws = client.webSocketSession(url)
        try {
            // Non-text frames are ignored. A text frame that fails to decode throws out of the
            // loop, and the catch below closes the socket.
            for (frame in ws.incoming) {
                if (frame is Frame.Text) {
                    val text = frame.readText()
                    val msg = Protocol.json.decodeFromString(MmServerMsg.serializer(), text)
                    // Queued keeps the loop waiting; Matched and Error are the only exits other
                    // than the server ending the channel.
                    when (msg) {
                        is MmServerMsg.Matched -> {
                            // Closing is best effort, so a failure to close cannot lose the match
                            // result.
                            runCatching { ws.close() }
                            return msg
                        }
                        is MmServerMsg.Queued -> Unit
                        is MmServerMsg.Error -> {
                            // Carries the server's code and message; the catch below closes the
                            // socket before rethrowing.
                            throw MatchmakingException(msg.code, msg.message)
                        }
                    }
                }
            }
            // Reached when the server ends the channel without sending Matched or Error; "closed"
            // is the code callers can test for.
            throw MatchmakingException("closed", "Поиск прерван сервером")
        } catch (e: Throwable) {
            runCatching { ws.close() }
            throw e
        }
    }

    /** Подключается к игровому сокету. Возвращает [GameSocket] wrapper. */
    suspend fun openGame(gameId: String, session: OnlineSession): GameSocket {
        // Unlike searchGame, the socket is returned open; the caller owns it and must call
        // GameSocket.close.
        val url = "${Constants.SERVER_WS_BASE}/ws/games/$gameId?token=${session.token}"
        val ws = client.webSocketSession(url)
        return GameSocket(ws)
    }

    /** POST /api/v1/games: создаёт партию с заданным контролем времени. */
    suspend fun createGame(
        timeControl: String,
        spNumber: Int?,
        session: OnlineSession,
    ): GameResponse {
        // spNumber may be null and is passed into the request as given.
        val resp = client.post("$api/games") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(CreateGameRequest(timeControl = timeControl, spNumber = spNumber))
        }.body<GameResponse>()
        return resp
    }

    /** POST /api/v1/games/{id}/join. Ответ не 200 превращается в [ApiException]. */
    suspend fun joinGame(gameId: String, session: OnlineSession): GameResponse {
        val resp = client.post("$api/games/$gameId/join") {
            header("Authorization", "Bearer ${session.token}")
        }
        // Only exactly 200 counts as success, so another 2xx such as 201 goes down the error path
        // too.
        if (resp.status.value == HTTP_OK) return resp.body<GameResponse>()
        // Ошибка — парсим ApiError, не падаем на деталях.
        val err = runCatching { resp.body<ApiError>() }.getOrNull()
        throw ApiException(err?.code ?: "http_${resp.status.value}", err?.message ?: "join failed")
    }

    /** Текущее состояние партии по REST. */
    suspend fun gameInfo(gameId: String, session: OnlineSession): GameInfoResponse {
        // The status is not inspected; the body is decoded as GameInfoResponse whatever the code.
        val resp = client.get("$api/games/$gameId") {
            header("Authorization", "Bearer ${session.token}")
        }.body<GameInfoResponse>()
        return resp
    }

    /**
     * The path names no user, so which profile comes back depends only on the token.
     */
    suspend fun myProfile(session: OnlineSession): ProfileResponse {
        val resp = client.get("$api/profiles/me") {
            header("Authorization", "Bearer ${session.token}")
        }.body<ProfileResponse>()
        return resp
    }

    /** Статистика профиля. */
    suspend fun myStats(session: OnlineSession): ProfileStats {
        val resp = client.get("$api/profiles/me/stats") {
            header("Authorization", "Bearer ${session.token}")
        }.body<ProfileStats>()
        return resp
    }

    /** Партии игрока постранично (limit/offset). */
    suspend fun myGames(
        session: OnlineSession,
        limit: Int,
        offset: Int = 0,
    ): List<GameSummary> {
        // limit and offset go straight into the query; e.g. limit 20 with offset 40 asks for the
        // third page of 20.
        val resp = client.get("$api/profiles/me/games?limit=$limit&offset=$offset") {
            header("Authorization", "Bearer ${session.token}")
        }.body<List<GameSummary>>()
        return resp
    }

    /**
     * The body is decoded as a list of FriendEntry without inspecting the status.
     */
    suspend fun friends(session: OnlineSession): List<FriendEntry> {
        val resp = client.get("$api/friends") {
            header("Authorization", "Bearer ${session.token}")
        }.body<List<FriendEntry>>()
        return resp
    }

    /** Возвращает true, если сервер ответил 200. */
    suspend fun sendFriendRequest(nick: String, session: OnlineSession): Boolean {
        // nick travels in the JSON body rather than the path, so it needs no URL encoding.
        val resp = client.post("$api/friends/requests") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(FriendRequestCreate(nick))
        }
        // Any status other than 200 gives false. The error body is not read, so the caller gets no
        // reason.
        return resp.status.value == HTTP_OK
    }

    /**
     * The response is discarded, so a refused accept returns normally.
     */
    suspend fun acceptFriend(requestId: String, session: OnlineSession) {
        client.post("$api/friends/requests/$requestId/accept") {
            header("Authorization", "Bearer ${session.token}")
        }
    }

    /**
     * Uses the id passed as requestId in the friends path. The status is discarded, so a refused
     * removal still returns normally.
     */
    suspend fun removeFriend(requestId: String, session: OnlineSession) {
        client.delete("$api/friends/$requestId") {
            header("Authorization", "Bearer ${session.token}")
        }
    }

    suspend fun report(
        targetNick: String,
        gameId: String,
        reason: String,
        session: OnlineSession,
    ): Boolean {
        // All three fields go in the JSON body, so free text in reason needs no escaping by the
        // caller.
        val resp = client.post("$api/reports") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(
                CreateReportRequest(
                    targetNick = targetNick,
                    gameId = gameId,
                    reason = reason,
                )
            )
        }
        // True only for exactly 200.
        return resp.status.value == HTTP_OK
    }

    suspend fun block(nick: String, session: OnlineSession) {
        // The response is discarded.
        client.post("$api/blocks") {
            contentType(ContentType.Application.Json)
            header("Authorization", "Bearer ${session.token}")
            setBody(BlockRequest(nick))
        }
    }

    /** Удаление аккаунта на сервере. */
    suspend fun deleteAccount(session: OnlineSession) {
        // The account is identified by the token alone.
        val resp = client.delete("$api/profiles/me") {
            header("Authorization", "Bearer ${session.token}")
        }
        // A token the server no longer knows, or an account already gone, is erased all the same.
        if (!resp.status.isSuccess() && resp.status != HttpStatusCode.Unauthorized && resp.status != HttpStatusCode.NotFound) {
            // For any other failure the session stays in storage and an ApiException is built as
            // in joinGame; e.g. a 500 with no parsable body gives "http_500" and "delete failed".
            val err = runCatching { resp.body<ApiError>() }.getOrNull()
            throw ApiException(err?.code ?: "http_${resp.status.value}", err?.message ?: "delete failed")
        }
        // Стираем сессию из DataStore: следующий ensureSession() поднимет нового гостя.
        dataStore.edit { e ->
            e.remove(KEY_TOKEN)
            e.remove(KEY_USER_ID)
            e.remove(KEY_NICK)
        }
    }

    /** Список арен. */
    suspend fun arenas(
        session: OnlineSession,
    ): List<ArenaInfo> {
        // The body is returned directly as the arena list, without inspecting the status.
        return client.get("$api/arenas") {
            header("Authorization", "Bearer ${session.token}")
        }.body<List<ArenaInfo>>()
    }

    /** Регистрация на арену. Возвращает true, если сервер ответил 200. */
    suspend fun joinArena(arenaId: String, session: OnlineSession): Boolean {
        // Reports registration only as success or not. Opening the lobby is a separate call,
        // openArenaLobby.
        val resp = client.post("$api/arenas/$arenaId/join") {
            header("Authorization", "Bearer ${session.token}")
        }
        return resp.status.value == HTTP_OK
    }

    /** Подключение к arena-lobby WS. Возвращает [ArenaSocket]. */
    suspend fun openArenaLobby(arenaId: String, session: OnlineSession): ArenaSocket {
        // The caller owns the returned socket and must close it.
        val ws = client.webSocketSession("${Constants.SERVER_WS_BASE}/ws/arenas/$arenaId?token=${session.token}")
        return ArenaSocket(ws)
    }

    /** Подключение к spectator-чейну. Возвращает GameSocket (тот же интерфейс). */
    suspend fun openSpectate(gameId: String, session: OnlineSession): GameSocket {
        // Reuses GameSocket, so spectators receive ServerMsg and have send available, though the
        // path is the spectate endpoint.
        val ws = client.webSocketSession("${Constants.SERVER_WS_BASE}/ws/spectate/$gameId?token=${session.token}")
        return GameSocket(ws)
    }

    /**
     * Typed view of an arena lobby socket. incoming decodes ArenaServerMsg, and each command
     * method sends one fixed ArenaClientMsg value.
     */
    class ArenaSocket internal constructor(
        private val ws: DefaultClientWebSocketSession,
    ) {
        /** Flow серверных сообщений; нераспознанные кадры пропускаются. */
        val incoming: Flow<ArenaServerMsg> = flow {
            // The flow is cold and reads ws.incoming directly, so it should have one collector;
            // two collectors would split the frames between them. The flow completes when the
            // channel closes.
            for (frame in ws.incoming) {
                if (frame !is Frame.Text) continue
                // A frame that fails to decode is dropped instead of ending the flow, unlike
                // searchGame, where one bad frame aborts the search.
                val msg = runCatching {
                    Protocol.json.decodeFromString(ArenaServerMsg.serializer(), frame.readText())
                }.getOrNull() ?: continue
                emit(msg)
            }
        }

        suspend fun berserk() {
            // Encoded through the base ArenaClientMsg serializer and sent as a single text frame.
            ws.send(Frame.Text(Protocol.json.encodeToString(ArenaClientMsg.serializer(), ArenaClientMsg.Berserk)))
        }

        suspend fun ping() {
            // Sent the same way as berserk; when to send it is left to the caller.
            ws.send(Frame.Text(Protocol.json.encodeToString(ArenaClientMsg.serializer(), ArenaClientMsg.Ping)))
        }

        suspend fun close() {
            // Errors from closing are swallowed, so calling close twice, or after the server has
            // hung up, does not throw.
            runCatching { ws.close() }
        }
    }

    /**
     * Thrown by joinGame and deleteAccount; code holds the server's error code or "http_" plus the
     * status.
     */
    class ApiException(val code: String, message: String) : Exception(message)

    /**
     * Thrown only by searchGame; code is the server's code, or "closed" when the socket ends
     * first.
     */
    class MatchmakingException(val code: String, message: String) : Exception(message)

    /**
     * Wrapper над DefaultClientWebSocketSession; даёт typed incoming flow
     * и удобный send(). Сокет закрывается через [close].
     */
    class GameSocket internal constructor(
        private val ws: DefaultClientWebSocketSession,
    ) {
        /**
         * Same rules as ArenaSocket.incoming: only text frames, undecodable ones skipped, and one
         * collector at a time, since frames come from the shared channel.
         */
        val incoming: Flow<ServerMsg> = flow {
            for (frame in ws.incoming) {
                if (frame !is Frame.Text) continue
                val msg = runCatching {
                    Protocol.json.decodeFromString(ServerMsg.serializer(), frame.readText())
                }.getOrNull() ?: continue
                emit(msg)
            }
        }

        /**
         * Any ClientMsg is encoded with the base ClientMsg serializer and sent as one text frame.
         */
        suspend fun send(msg: ClientMsg) {
            ws.send(Frame.Text(Protocol.json.encodeToString(ClientMsg.serializer(), msg)))
        }

        suspend fun close() {
            // Close errors are swallowed, so repeated or late calls do not throw.
            runCatching { ws.close() }
        }
    }

    private companion object {
        /**
         * Compared with the raw status value, so 200 is the only status that joinGame and the
         * Boolean-returning calls accept.
         */
        const val HTTP_OK = 200

        /**
         * These key names are what persists on the device. Renaming one would orphan the stored
         * value and make ensureSession register a new guest.
         */
        val KEY_TOKEN = androidx.datastore.preferences.core.stringPreferencesKey("online_token")
        val KEY_USER_ID = androidx.datastore.preferences.core.stringPreferencesKey("online_user_id")
        val KEY_NICK = androidx.datastore.preferences.core.stringPreferencesKey("online_nick")
    }
}
