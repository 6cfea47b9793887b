/*
 * Runs one online game screen: it opens a socket for the current game id, folds every server
 * message into a single OnlineGameUiState flow, and turns taps, drags and button events into
 * client messages. connectionLoop owns the socket and reconnects after drops, while clockTicker
 * counts down the running side between server clock updates. The socket, currentGameId and the
 * switching flag are shared by connectionLoop and switchToGame, which reuse the same loop for a
 * rematch. Alongside state changes the code plays sounds, emits commentary events and sends
 * analytics, each end-of-game cue once per game.
 */
package app.garnerio.chess960.ui.screens.online

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.GameHandoff
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.chess960.learn.commentary.CommentaryBubble
import app.garnerio.chess960.learn.commentary.CommentaryContext
import app.garnerio.chess960.learn.commentary.CommentaryController
import app.garnerio.chess960.learn.commentary.CommentaryControllerFactory
import app.garnerio.chess960.learn.commentary.CommentaryEvent
import app.garnerio.chess960.learn.commentary.GameCommentary
import app.garnerio.chess960.learn.commentary.MoveFacts
import app.garnerio.protocol.ClientMsg
import app.garnerio.protocol.ServerMsg
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class OnlineGameViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val online: OnlineRepository,
    settings: SettingsRepository,
    private val commentaryFactory: CommentaryControllerFactory,
    private val handoff: GameHandoff,
    private val analytics: AnalyticsTracker,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so collectors always see a whole snapshot.
     */
    private val _uiState = MutableStateFlow(OnlineGameUiState())
    val uiState: StateFlow<OnlineGameUiState> = _uiState.asStateFlow()

    /** Commentary bubble; null hides it. */
    private val _commentary = MutableStateFlow<CommentaryBubble?>(null)
    val commentary: StateFlow<CommentaryBubble?> = _commentary.asStateFlow()
    // Placeholder controller, replaced by refreshCommentary once settings are known.
    private var commentator = CommentaryController(
        viewModelScope, null, "", _commentary
    )
    /**
     * Read by connectionLoop on each openGame, so a new id set by switchToGame takes effect at the
     * next connect.
     */
    private var currentGameId: String
    /**
     * viewModelScope is already cancelled when onCleared runs, so the final close needs a scope of
     * its own.
     */
    private val closeScope = CoroutineScope(Dispatchers.IO)
    /**
     * Non-null only while incoming is being collected; send does nothing while it is null, so
     * input during a reconnect is dropped.
     */
    private var socket: OnlineRepository.GameSocket? = null

    // Server-authoritative clock, advanced locally for smooth display between ticks.
    private var baseWhiteMs = 0L
    private var baseBlackMs = 0L
    /**
     * Wall time at the last sync; clockTicker subtracts now minus this from the running side, e.g.
     * base 60000 ms and 1500 ms later shows 58500.
     */
    private var baseAtMs = 0L

    /** Set when switching to a rematch so connectionLoop reconnects immediately. */
    private var switching = false
    /**
     * Limits GAME_START, the start sound and the start analytics event to the first State of each
     * game, since State can come again after every reconnect.
     */
    private var commentaryStarted = false
    private var commentarySettings: GameSettings? = null
    /**
     * Ply number passed to commentary; set from the server move count in applyState and
     * incremented per applied move.
     */
    private var commentaryPly = 0
    private var endCommented = false

    init {
        // Construction throws if the navigation argument is missing.
        currentGameId = requireNotNull(savedStateHandle.get<String>("gameId"))

        viewModelScope.launch {
            // Each settings emission rebuilds the commentator, so the instance can change in the
            // middle of a game.
            settings.settings.collect { s ->
                _uiState.update { it.copy(autoQueen = s.autoQueen) }
                commentarySettings = s
                refreshCommentary()
            }
        }

        // Both loops run alongside the settings collector until the scope is cancelled.
        viewModelScope.launch { connectionLoop() }
        viewModelScope.launch { clockTicker() }
    }

    /** Rebuilds the commentator for the current settings and rated/casual context. */
    private fun refreshCommentary() {
        // Before the first settings emission the placeholder controller stays in use.
        val settings = commentarySettings ?: return
        // The rated flag comes from the last State, which is why applyState calls this again after
        // updating it.
        val ctx = if (_uiState.value.rated)
            CommentaryContext.RATED
        else CommentaryContext.CASUAL
        commentator = commentaryFactory.build(viewModelScope, settings, ctx, _commentary)
    }

    // ── Connection lifecycle ──

    private suspend fun connectionLoop() {
        // A failed session ends the loop for good, with no retry. Only fatalError is set.
        val session = runCatching {
            // One session is fetched up front and reused for every reconnect.
            online.ensureSession()
        }.getOrElse {
            _uiState.update { it.copy(fatalError = true) }
            return
        }
        while (viewModelScope.isActive) {
            val sock = runCatching {
                // A failed open gives null and is handled like a dropped socket: connected goes
                // false, then a retry after the delay.
                online.openGame(currentGameId, session)
            }.getOrNull()
            if (sock != null) {
                socket = sock
                _uiState.update { it.copy(connected = true) }
                // socket failure falls through to reconnect
                runCatching {
                    // runCatching also swallows CancellationException, so the ensureActive below
                    // is what stops the loop when the scope is cancelled.
                    sock.incoming.collect { onServerMsg(it) }
                }
                // A cancelled scope keeps the socket for onCleared() to close.
                viewModelScope.ensureActive()
                socket = null
            }
            _uiState.update { it.copy(connected = false) }

            // switchToGame sets this and closes the socket, which ends the collect above.
            if (switching) {
                switching = false
                continue // immediately reconnect onto the rematch game
            }
            // Set by applyGameOver, so a socket closing after the end is not reopened.
            if (_uiState.value.over != null) break // game finished, no reconnect needed
            delay(2000)
        }
    }

    /** Drives the locally-ticking clocks; snaps back to server truth on ClockSync. */
    private suspend fun clockTicker() {
        while (viewModelScope.isActive) {
            // 100 ms tick; the delay comes first, so a skipped iteration still waits.
            delay(100)
            // No running color before the first move is reported or after the end, so nothing
            // counts down.
            val running = _uiState.value.runningColor ?: continue
            if (_uiState.value.over != null) continue
            val elapsed = System.currentTimeMillis() - baseAtMs
            // Only the running side drops, floored at zero, e.g. base 500 ms with 800 ms elapsed
            // shows 0; reaching zero triggers nothing here, and the end arrives only through
            // GameOver.
            _uiState.update {
                it.copy(
                    whiteMs = (baseWhiteMs - if (running == Color.WHITE) elapsed else 0L).coerceAtLeast(0),
                    blackMs = (baseBlackMs - if (running == Color.BLACK) elapsed else 0L).coerceAtLeast(0),
                )
            }
        }
    }

    /**
     * Restarts elapsed at zero; State, MoveApplied, ClockSync and GameOver all call this.
     */
    private fun syncClocks(whiteMs: Long, blackMs: Long) {
        baseWhiteMs = whiteMs
        baseBlackMs = blackMs
        baseAtMs = System.currentTimeMillis()
        _uiState.update { it.copy(whiteMs = whiteMs, blackMs = blackMs) }
    }

    // ── Server → state ──

    private fun onServerMsg(msg: ServerMsg) {
        when (msg) {
            is ServerMsg.State -> applyState(msg)
            is ServerMsg.MoveApplied -> applyMove(msg)
            is ServerMsg.ClockSync -> syncClocks(msg.whiteMs, msg.blackMs)
            is ServerMsg.GameOver -> applyGameOver(msg)
            is ServerMsg.OpponentStatus -> _uiState.update { it.copy(opponentConnected = msg.connected) }
            is ServerMsg.DrawOfferReceived -> _uiState.update { it.copy(drawOffered = true) }
            is ServerMsg.DrawDeclined, is ServerMsg.Error -> Unit
            is ServerMsg.PhraseReceived ->
                _uiState.update { it.copy(incomingPhrase = msg.id to System.currentTimeMillis()) }
            is ServerMsg.RematchOffered -> _uiState.update { it.copy(rematchOffered = true) }
            is ServerMsg.RematchCreated -> switchToGame(msg.gameId)
        }
    }

    /**
     * Rebuilds the whole position by replaying every UCI move from the start position number; one
     * bad move makes the whole message ignored, clocks included.
     */
    private fun applyState(msg: ServerMsg.State) {
        val game = runCatching {
            var gs = GameState.initial(msg.spNumber)
            for (uci in msg.movesUci) gs = gs.play(Move.fromUci(uci))
            gs
        }.getOrNull() ?: return
        // Any other value leaves myColor null, and handleBoardEvent then ignores all board input.
        val myColor = when (msg.yourColor) {
            "white" -> Color.WHITE
            "black" -> Color.BLACK
            else -> null
        }
        syncClocks(msg.whiteMs, msg.blackMs)
        // Any non-null running value other than "white" maps to BLACK. A draw offer shows only
        // when the other side made it, e.g. drawOfferBy "black" with yourColor "white".
        _uiState.update {
            it.copy(
                game = game,
                myColor = myColor,
                spNumber = msg.spNumber,
                whiteNick = msg.whiteNick ?: "",
                blackNick = msg.blackNick ?: "",
                runningColor = msg.running?.let { r -> if (r == "white") Color.WHITE else Color.BLACK },
                lastMove = msg.movesUci.lastOrNull()?.let(Move::fromUci),
                opponentConnected = msg.opponentConnected,
                drawOffered = msg.drawOfferBy != null && msg.drawOfferBy != msg.yourColor,
                rated = msg.rated,
            )
        }
        // Resyncs to the server's move count so later MoveApplied plies continue from it.
        commentaryPly = msg.movesUci.size
        refreshCommentary()
        if (!commentaryStarted) {
            commentaryStarted = true
            // Rejoining a game that already has moves stays silent.
            if (msg.movesUci.isEmpty()) soundPlayer.gameStart() // fresh join when a game begins
            // Uses the commentator just rebuilt for the rated/casual context.
            commentator.emit(CommentaryEvent.GAME_START, 0)
            analytics.track("game_started", mapOf("mode" to "online"))
        }
    }

    /**
     * Moves apply incrementally on the position from the last State; with no game yet, or an
     * unparsable or illegal move, the message is dropped, clocks included.
     */
    private fun applyMove(msg: ServerMsg.MoveApplied) {
        val game = _uiState.value.game ?: return
        val move = runCatching { Move.fromUci(msg.uci) }.getOrNull() ?: return
        val next = game.tryPlay(move) ?: return // illegal move: ignore
        syncClocks(msg.whiteMs, msg.blackMs)
        // runningColor goes null once the game ends, stopping the ticker. The selection resets
        // when the move touches the selected square, e.g. the opponent captures your selected
        // piece, and any move clears a pending draw offer.
        _uiState.update {
            it.copy(
                game = next,
                lastMove = move,
                runningColor = if (next.status.isOver) null else next.sideToMove,
                selector = if (move.from == it.selector.selected || move.to == it.selector.selected) MoveSelector.State() else it.selector,
                drawOffered = false,
            )
        }
        soundPlayer.onMove(game, move, next, _uiState.value.myColor)
        // Incremented first, so the first move of a fresh game is ply 1.
        commentaryPly++
        val piece = game.board[move.to]
        // The destination piece was read from the position before the move, so queenCaptured means
        // a queen stood on the target square.
        val facts = MoveFacts(
            castle960 = game.isCastlingMove(move),
            promotion = move.promotion != null,
            queenCaptured = piece?.type == PieceType.QUEEN,
            capture = game.isCapture(move),
            check = next.isInCheck,
        )
        // Only facts that map to an event produce a bubble.
        GameCommentary.eventFor(facts)?.let {
            commentator.emit(it, commentaryPly)
        }
    }

    /**
     * Can run more than once; the clock sync, the over state and the handoff repeat, while the cue
     * block below is gated.
     */
    private fun applyGameOver(msg: ServerMsg.GameOver) {
        syncClocks(msg.whiteMs, msg.blackMs)
        val my = _uiState.value.myColor
        // Any myColor other than WHITE, null included, takes black's delta and rating.
        val delta = if (my == Color.WHITE) msg.whiteDelta else msg.blackDelta
        val newRating = if (my == Color.WHITE) msg.whiteNewRating else msg.blackNewRating
        // The terminal cue and commentary fire once per game.
        if (!endCommented) {
            endCommented = true
            // msg.result is the winning color ("white"/"black") or "draw".
            val isDraw = msg.result == "draw"
            // null for a draw, otherwise whether the winning color equals mine; with a null
            // myColor it compares against "black".
            val hasWinner: Boolean? = if (isDraw) null else msg.result == (if (my == Color.WHITE) "white" else "black")
            // Mate is detected by substring in the reason, and then no end sound is played here.
            val isMate = !isDraw && msg.reason.contains("mate", ignoreCase = true)
            if (!isMate) {
                if (isDraw) soundPlayer.draw()
                else if (hasWinner == true) soundPlayer.win()
                else soundPlayer.lose()
            }
            GameCommentary.eventFor(
                MoveFacts(
                    gameOver = true,
                    checkmate = isMate,
                    draw = isDraw,
                    winnerIsMe = hasWinner,
                )
            )?.let { commentator.emit(it, commentaryPly) }
            // e.g. hasWinner false reports "loss".
            val reportResult = if (hasWinner == null) "draw" else if (hasWinner) "win" else "loss"
            analytics.track("game_finished", mapOf("mode" to "online", "result" to reportResult))
        }
        // A non-null over stops the ticker and board input and ends connectionLoop after the next
        // disconnect.
        _uiState.update {
            it.copy(
                runningColor = null,
                selector = MoveSelector.State(),
                over = OnlineOver(
                    result = msg.result,
                    reason = msg.reason,
                    myDelta = delta,
                    myNewRating = newRating,
                ),
            )
        }
        // Publish the finished game.
        _uiState.value.game?.let { handoff.publishFinished(it, _uiState.value.spNumber) }
    }

    /** Rematch created: reconnect onto the new game. */
    private fun switchToGame(newGameId: String) {
        // connectionLoop picks this up on its next openGame.
        currentGameId = newGameId
        switching = true
        // Reset commentary so the new game starts from ply 0.
        commentaryStarted = false
        endCommented = false
        commentaryPly = 0
        commentator.clear()
        // Keeps only connected and autoQueen; game is null until the new State, so board input is
        // ignored meanwhile, and over is null so the loop won't stop.
        _uiState.update { OnlineGameUiState(connected = it.connected, autoQueen = it.autoQueen) }
        // Closing ends the incoming collect; the loop then sees switching and reconnects with no
        // delay.
        viewModelScope.launch { socket?.close() } // connectionLoop sees `switching`
    }

    // ── Local input → server ──

    fun onEvent(event: OnlineGameEvent) {
        when (event) {
            is OnlineGameEvent.SquareTapped,
            is OnlineGameEvent.DragStarted,
            is OnlineGameEvent.Dropped,
            is OnlineGameEvent.PromotionChosen,
            OnlineGameEvent.PromotionCancelled -> handleBoardEvent(event)
            else -> handleActionEvent(event)
        }
    }

    /**
     * Ignores input with no game, no color, or a finished game.
     */
    private fun handleBoardEvent(event: OnlineGameEvent) {
        val state = _uiState.value
        val game = state.game ?: return
        val myColor = state.myColor ?: return
        if (state.over != null) return

        // Each branch yields the next selector and, when a move is complete, that move; a drag
        // start only selects.
        val (nextSelector, move) = when (event) {
            is OnlineGameEvent.SquareTapped ->
                MoveSelector.tap(game, myColor, state.selector, event.square, state.autoQueen)
            is OnlineGameEvent.DragStarted ->
                MoveSelector.select(game, myColor, event.square) to null
            is OnlineGameEvent.Dropped ->
                MoveSelector.drop(game, myColor, event.from, event.to, state.autoQueen)
            is OnlineGameEvent.PromotionChosen ->
                MoveSelector.choosePromotion(game, state.selector, event.type)
            OnlineGameEvent.PromotionCancelled -> MoveSelector.State() to null
            else -> MoveSelector.State() to null
        }
        // The board itself doesn't change here; the position advances only when the server sends
        // MoveApplied.
        _uiState.update { it.copy(selector = nextSelector) }
        if (move != null) sendMove(move)
    }

    private fun handleActionEvent(event: OnlineGameEvent) {
        when (event) {
            OnlineGameEvent.ResignConfirmed -> send(ClientMsg.Resign)
            OnlineGameEvent.DrawOffered -> send(ClientMsg.DrawOffer)
            OnlineGameEvent.DrawAccepted -> {
                // Cleared locally before any server reply.
                _uiState.update { it.copy(drawOffered = false) }
                send(ClientMsg.DrawAccept)
            }
            OnlineGameEvent.DrawDeclined -> {
                _uiState.update { it.copy(drawOffered = false) }
                send(ClientMsg.DrawDecline)
            }
            is OnlineGameEvent.PhraseSent -> send(ClientMsg.Phrase(event.id))
            OnlineGameEvent.RematchOffered -> send(ClientMsg.RematchOffer)
            OnlineGameEvent.RematchAccepted -> {
                _uiState.update { it.copy(rematchOffered = false) }
                send(ClientMsg.RematchAccept)
            }
            else -> Unit // board events handled elsewhere
        }
    }

    /** Public/unlisted toggle for the current game. */
    fun setGameHidden(hidden: Boolean) {
        // Failures are swallowed with no state change.
        viewModelScope.launch {
            runCatching {
                val session = online.ensureSession()
                online.setGameVisibility(session, currentGameId, if (hidden) "unlisted" else "public")
            }
        }
    }

    /** Report (and optionally block) the opponent. */
    fun reportOpponent(reason: String, alsoBlock: Boolean) {
        val state = _uiState.value
        // With a null myColor this picks whiteNick.
        val opponentNick = if (state.myColor == Color.WHITE) state.blackNick else state.whiteNick
        // Nicks default to "" until State arrives, so nothing is reported before then.
        if (opponentNick.isBlank()) return
        viewModelScope.launch {
            runCatching {
                val session = online.ensureSession()
                online.report(opponentNick, currentGameId, reason, session)
                if (alsoBlock) online.block(opponentNick, session)
            }
        }
    }

    private fun sendMove(move: Move) = send(ClientMsg.MoveMsg(move.toUci()))

    private fun send(msg: ClientMsg) {
        // Fire-and-forget in its own coroutine; failures are swallowed and messages sent with no
        // socket are lost.
        viewModelScope.launch { runCatching { socket?.send(msg) } }
    }

    override fun onCleared() {
        // The socket is detached first, then closed on closeScope, since viewModelScope no longer
        // runs new work.
        val sock = socket
        socket = null
        closeScope.launch { runCatching { sock?.close() } }
    }
}
