/*
 * Runs a Chess960 sparring game between the player and a character-driven bot from a random start
 * position, with all screen state held in one StateFlow. Human moves come in from LiveBoardHost
 * through onHumanMove, which publishes post-move advice, picks banter, grades the move and then
 * asks CharacterEngine for the bot's reply; botMove applies that reply and grades it too, but only
 * the human's verdicts are counted. Hints come from a per-position cache, from the
 * PostMoveAdvisor's cache, or from a fresh engine search, and each hint shown is counted by tier.
 * When the game ends, sayResult hands the game off and records it once in analytics and the local
 * database; shareGameUrl can then upload it to get a deep link. Undo rewinds to the human's turn
 * and trims movesUci to match.
 */
package app.garnerio.chess960.ui.screens.training

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.GameHandoff
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.Character
import app.garnerio.chess960.data.CharacterLinesRepository
import app.garnerio.chess960.data.CharacterRepository
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.MentorGameDao
import app.garnerio.chess960.data.db.MentorGameEntity
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.chess960.engine.CharacterEngine
import app.garnerio.chess960.engine.EngineService
import app.garnerio.chess960.engine.UciInfo
import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.chess960.engine.live.LiveVerdict
import app.garnerio.chess960.learn.LineRotator
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.LiveBoardHost
import app.garnerio.chess960.ui.LiveBoardState
import app.garnerio.protocol.MentorGameUploadRequest
import app.garnerio.rules.ChessEval
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.HintExplanation
import app.garnerio.rules.Move
import app.garnerio.rules.Piece
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

@HiltViewModel
class SparringViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    characterRepository: CharacterRepository,
    private val characterLines: CharacterLinesRepository,
    private val characterEngine: CharacterEngine,
    private val engineService: EngineService,
    private val settingsRepository: SettingsRepository,
    private val soundPlayer: SoundPlayer,
    private val handoff: GameHandoff,
    private val analytics: AnalyticsTracker,
    private val mentorGameDao: MentorGameDao,
    private val onlineRepository: OnlineRepository,
) : ViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException during construction when the saved state has
     * no value under ARG_CHARACTER.
     */
    private val character: Character =
        characterRepository.byId(requireNotNull(savedStateHandle.get<String>(ARG_CHARACTER)))
    /**
     * say passes it the event key and the candidate lines; a null result from next leaves the
     * current speech unchanged.
     */
    private val rotator = LineRotator()

    /** The Chess960 start position number of this game. */
    private val startPosition = Random.nextInt(960)

    /**
     * The player starts as White from the start position; the host later reads and rewrites the
     * live board inside this state.
     */
    private val _uiState = MutableStateFlow(
        SparringUiState(
            character,
            LiveBoardState(GameState.initial(startPosition), Color.WHITE),
            null,
            startPosition,
        ),
    )
    val uiState: StateFlow<SparringUiState> = _uiState.asStateFlow()

    /** One cache entry per (position, tier): revisiting the same decision shows the same answer. */
    private val hintCache = LinkedHashMap<String, ActiveHint>()
    /**
     * Per-tier hint counts and undo count are mirrored into the UI state and sent with analytics,
     * the upload and the stored entity; undo never lowers them.
     */
    private var hintsNovice = 0
    private var hintsSpec = 0
    private var hintsPro = 0
    private var undos = 0
    /**
     * Set the first time post-move advice is published and never cleared; reported as post_hints.
     */
    private var postAdviceShown = false
    // ----- move quality tracking -----
    private val movesUci = mutableListOf<String>()
    /**
     * The q counters are fed only by verdicts on the human's moves; qLossSum is a Long sum of
     * lossCp, divided by qMoves at the end.
     */
    private var qMoves = 0
    private var qBlunders = 0
    private var qMistakes = 0
    private var qInaccuracies = 0
    private var qGoodPlus = 0
    private var qLossSum = 0L
    /**
     * Taken at construction; durationMs is finish time minus this.
     */
    private val startedAtMs = System.currentTimeMillis()
    /**
     * Guards recordMentorGame so a finished game is recorded only once.
     */
    private var recorded = false

    // ----- per-character banter -----
    // Resolved lazily on first use.
    private val banter: Map<String, List<String>> by lazy {
        // Keys of this map are the EVENT_* names; a present list replaces the character's stock
        // lines for that event.
        characterLines.banterForCurrent(character.id)
    }
    /** Ply whose verdict already produced "onPlayerBlunder" speech, if any. */
    private var blunderSaidPly = -1

    /**
     * Analysis uses 250 ms per position and two lines. The live and updateLive lambdas make the
     * LiveBoardState inside _uiState the only copy of the board, and each human move the host
     * accepts ends up in onHumanMove.
     */
    val host = LiveBoardHost(
        scope = viewModelScope,
        analyze = { fen -> engineService.analyze(fen, movetimeMs = 250L, multiPv = 2) },
        enginePaused = engineService.paused,
        settingsFlow = settingsRepository.settings,
        initial = _uiState.value.live.game,
        live = { _uiState.value.live },
        updateLive = { transform -> _uiState.update { it.copy(live = transform(it.live)) } },
        playSound = { before, move, after ->
            soundPlayer.onMove(before, move, after, _uiState.value.live.humanSide)
        },
        onHumanMove = ::onHumanMove,
    )

    /** Computes post-move advice; hints reuse its cached results. */
    private val advisor = PostMoveAdvisor(
        viewModelScope,
        { fen, tier ->
            engineService.bestMove(fen, skillLevel = tier.skillLevel, depth = tier.depth)
        },
        engineService.paused,
        { uiState.first { it.live.isHumanTurn } },
        ::onAdviceResult,
    )

    init {
        analytics.track("game_started", mapOf("mode" to "sparring"))
        // Level 0 characters get game_started but not the mentor event.
        if (character.level > 0) {
            analytics.track("mentor_game_started", mapOf("level" to character.level.toString()))
        }
        soundPlayer.gameStart()
        say(EVENT_GREETING, character.greeting)
        // The stored setting is read once here; when it is on, advice for the opening position
        // starts computing straight away.
        viewModelScope.launch {
            if (settingsRepository.settings.first().mentorPostHints) {
                advisor.onHumanTurn(_uiState.value.live.game)
            }
        }
    }

    // ----- hints -----

    fun onHint(tier: HintTier) {
        // Order matters: toggling off works at any time; the local cache is free; an advisor
        // result is shown and spent; only then is a fresh search started. Example: tapping NOVICE
        // twice shows the hint, then hides it.
        val s = _uiState.value
        if (s.activeHint?.tier == tier) {                  // toggle off
            _uiState.value = s.copy(activeHint = null)
            return
        }
        // No hints while the bot is to move or a promotion choice is open.
        if (!s.live.isHumanTurn || s.live.pendingPromotion != null) return
        val live = s.live.game
        val key = live.toFen() + "|" + tier
        hintCache[key]?.let { cached ->
            _uiState.value = s.copy(activeHint = cached)
            return
        }
        // An advisor entry with a null move falls through to a fresh search.
        val precomputed = advisor.cached(live.toFen(), tier)
        precomputed?.move?.let {
            showHint(tier, live, key, it, precomputed.info)
            return
        }
        // Only one search runs at a time; a tap on another tier during a search is dropped.
        if (s.hintThinking != null) return
        _uiState.value = s.copy(hintThinking = tier)
        viewModelScope.launch { computeHint(tier, live, key) }
    }

    /**
     * Runs the engine at the tier's strength and keeps its move only if it parses and matches one
     * of the position's legal moves; a parse failure leaves best null.
     */
    private suspend fun computeHint(tier: HintTier, live: GameState, key: String) {
        var best: Move? = null
        var info: UciInfo? = null
        val r = engineService.bestMove(
            fen = live.toFen(),
            skillLevel = tier.skillLevel,
            depth = tier.depth,
        )
        val uci = r.bestMoveUci
        if (uci != null) {
            runCatching { Move.fromUci(uci) }.getOrNull()?.let { m ->
                best = live.legalMoves.firstOrNull { it == m }
            }
            info = r.info
        }
        val current = _uiState.value
        val b = best
        // Identity check: if a move or undo replaced the game during the search, or no legal move
        // came back, the result is dropped and only the thinking flag is cleared.
        if (b == null || current.live.game !== live) {
            _uiState.value = current.copy(hintThinking = null)
            return
        }
        // Feeds the result to the advisor so later post-move advice for this position and tier
        // reuses it.
        advisor.seed(live, tier, b, info)
        showHint(tier, live, key, b, info)
    }

    private fun showHint(
        tier: HintTier,
        live: GameState,
        key: String,
        move: Move,
        info: UciInfo?,
    ) {
        // Explanation facts from the rules engine, extended with engine facts.
        val facts = HintExplanation.compute(live, move).toMutableMap()
        addEngineFacts(facts, info)
        // For a promotion the piece shown is the promoted one of the side to move; otherwise it is
        // the piece on the from square. If that square is empty, nothing is cached, counted or
        // shown.
        val piece = (move.promotion?.let { Piece.of(live.sideToMove, it) })
            ?: live.board[move.from] ?: return
        val hint = ActiveHint(tier, move, piece, facts)
        // Cached before spending, so later cache hits for this key are free.
        hintCache[key] = hint
        spendHint(tier)
        _uiState.value = _uiState.value.copy(activeHint = hint, hintThinking = null)
    }

    private fun addEngineFacts(facts: MutableMap<String, String>, info: UciInfo?) {
        // Skipped when the explanation already has a mate fact. mate_in is added only for positive
        // values; eval prefers mate over centipawns, and without either score no eval is added.
        // Example: mateIn 3 gives mate_in "3" and eval from ChessEval.mate(3); mateIn -2 gives
        // only the eval.
        if (info == null || facts.containsKey("mate")) return
        info.mateIn?.takeIf { it > 0 }?.let { facts["mate_in"] = it.toString() }
        val eval = info.mateIn?.let { ChessEval.mate(it) }
            ?: info.scoreCp?.let { ChessEval.signed(it) }
            ?: return
        facts["eval"] = eval
    }

    /**
     * Bumps the tier's counter and copies all three counters into the UI state; the hint_taken
     * event is sent only for level above 0.
     */
    private fun spendHint(tier: HintTier) {
        when (tier) {
            HintTier.NOVICE -> hintsNovice++
            HintTier.SPECIALIST -> hintsSpec++
            HintTier.PRO -> hintsPro++
        }
        _uiState.value = _uiState.value.copy(
            hintsNovice = hintsNovice, hintsSpec = hintsSpec, hintsPro = hintsPro,
        )
        if (character.level > 0) {
            analytics.track(
                "hint_taken",
                mapOf("tier" to tier.name.lowercase(), "level" to character.level.toString()),
            )
        }
    }

    // ----- post-move advice (the opt-in "hints after your move" answer) -----

    fun setMentorPostHints(value: Boolean) {
        // The setting is saved before acting on it. Turning it on during a game starts advice for
        // the current position; turning it off clears the shown advice; turning it on after the
        // game ends does nothing else.
        analytics.track("settings_changed", mapOf("key" to "mentor_post_hints"))
        viewModelScope.launch {
            settingsRepository.setMentorPostHints(value)
            val live = _uiState.value.live
            when {
                value && !live.game.status.isOver -> advisor.onHumanTurn(live.game)
                !value -> _uiState.update { it.copy(postAdvice = null) }
            }
        }
    }

    /**
     * Advice is keyed by the FEN before the human's move, so it answers the decision just made.
     * The snapshot may be incomplete; onAdviceResult replaces it as results arrive. A move that
     * ends the game, or the setting being off, clears the advice.
     */
    private fun publishPostAdvice(before: GameState, next: GameState) {
        if (_uiState.value.live.settings.mentorPostHints && !next.status.isOver) {
            advisor.onHumanMoved(before)
            val fen = before.toFen()
            postAdviceShown = true
            _uiState.update {
                it.copy(postAdviceFresh = true, adviceUsed = true, postAdvice = PostMoveAdvice(fen, advisor.snapshot(fen)))
            }
            return
        }
        _uiState.update { it.copy(postAdvice = null) }
    }

    /** Refreshes the shown advice when results for its position arrive. */
    private fun onAdviceResult(fen: String) {
        // Results for any position other than the one being shown are ignored.
        if (_uiState.value.postAdvice?.fen != fen) return
        _uiState.update { it.copy(postAdvice = PostMoveAdvice(fen, advisor.snapshot(fen))) }
    }

    // ----- engine play -----

    private suspend fun botMove(beforeState: GameState) {
        val move = characterEngine.moveFor(beforeState, character)
        if (_uiState.value.live.game !== beforeState) {
            host.setEngineThinking(false)   // reset already happened; don't undo it
            return
        }

        val wasCapture = beforeState.isCapture(move)
        // movesUci is in ply order; the blunder speech skip is keyed by ply.
        movesUci += move.toUci()
        // ply is the bot move's index in movesUci, so ply - 1 is the human move it answers.
        // Example: the human's first move is ply 0, the bot's reply is ply 1.
        val ply = movesUci.size - 1
        val afterState = beforeState.play(move)
        host.applyBotMove(beforeState, move, afterState)
        _uiState.update { it.copy(activeHint = null) }
        // After the bot's reply it is the human's turn, so advice for that position is started
        // now.
        if (_uiState.value.live.settings.mentorPostHints && !afterState.status.isOver) {
            advisor.onHumanTurn(afterState)      // prepare advice for the human's turn
        }

        when {
            afterState.status.isOver -> sayResult(afterState)
            // The player's previous move already drew "onPlayerBlunder"
            // speech: don't follow it with capture lines.
            wasCapture && blunderSaidPly != ply - 1 -> say(EVENT_BOT_CAPTURE, character.onBotCapture)
        }
        // The bot's move is graded too, so the evaluator sees every ply; its verdict is filtered
        // out in evaluatePlayed.
        evaluatePlayed(beforeState, afterState, move)
    }

    // ----- human moves -----

    private fun onHumanMove(before: GameState, move: Move, next: GameState) {
        // Called by the host after the human's move is applied. Speech order: a game-ending move
        // is silent here, a capture wins over check.
        val wasCapture = before.isCapture(move)
        movesUci += move.toUci()
        _uiState.update { it.copy(activeHint = null) }
        publishPostAdvice(before, next)
        when {
            next.status.isOver -> Unit   // result speech follows the last move's grade
            wasCapture -> say(EVENT_PLAYER_CAPTURE, character.onPlayerCapture)
            next.isInCheck -> say(EVENT_CHECK, character.onCheck)
        }

        // On a game-ending move, grading finishes before the result speech, and no bot move
        // follows.
        if (next.status.isOver) {
            viewModelScope.launch {
                evaluatePlayed(before, next, move)
                sayResult(next)
            }
            return
        }
        host.setEngineThinking(true)          // thinking state while the move is graded
        viewModelScope.launch {             // and the bot replies
            // Grading and the bot's search run one after the other in the same coroutine.
            evaluatePlayed(before, next, move)
            botMove(next)
        }
    }

    // ----- per-move quality evaluation -----

    private suspend fun evaluatePlayed(before: GameState, after: GameState, move: Move) {
        // The return inside the callback leaves only the callback; verdicts on the bot's moves
        // change no counters or speech.
        host.evaluatePlayed(before, after, move) { verdict, ply ->
            // Own moves only — the bot's handicap blunders must not
            // pollute the player's error profile.
            if (verdict.mover != _uiState.value.live.humanSide) return@evaluatePlayed
            onPlayerVerdict(verdict, after, ply)
        }
    }

    /**
     * MISS is counted with blunders, and every class not listed counts as good or better. Blunder
     * speech also records the ply so the bot's next capture line is skipped.
     */
    private fun onPlayerVerdict(verdict: LiveVerdict, after: GameState, ply: Int) {
        qMoves++
        qLossSum += verdict.lossCp
        when (verdict.moveClass) {
            MoveClass.BLUNDER, MoveClass.MISS -> qBlunders++
            MoveClass.MISTAKE -> qMistakes++
            MoveClass.INACCURACY -> qInaccuracies++
            else -> qGoodPlus++
        }
        // A player blunder (not the move that ended the game) draws the
        // opponent's take on it.
        if (!after.status.isOver &&
            (verdict.moveClass == MoveClass.BLUNDER || verdict.moveClass == MoveClass.MISS)
        ) {
            blunderSaidPly = ply
            say(EVENT_PLAYER_BLUNDER, character.onPlayerBlunder)
        }
    }

    // ----- takeback -----

    fun onUndo() {
        // Needs the human to move, no open promotion and an earlier position; at the start
        // position nothing happens.
        val live = _uiState.value.live
        if (!live.isHumanTurn || live.pendingPromotion != null) return
        val prev = live.game.previous ?: return
        // Go back to a position with the human to move: one ply, or two when
        // the previous position had the bot to move.
        val newLive = if (prev.sideToMove != live.humanSide) {
            // Example with the player as White: after e4 and the bot's reply, prev has the bot to
            // move, so the game goes back two plies to the position before e4. If no position
            // exists before prev, nothing changes.
            prev.previous?.let { it to 2 } ?: return
        } else {
            prev to 1
        }
        // Removes as many entries as plies undone, keeping movesUci in step with the game.
        repeat(newLive.second) { movesUci.removeAt(movesUci.lastIndex) }
        undos++
        _uiState.update { it.copy(undos = undos) }
        blunderSaidPly = -1   // play continues from here; the next bot capture again draws its lines
        // Clears selection, hint and advice; hintCache and the quality counters are left as they
        // were.
        _uiState.update {
            it.copy(
                live = it.live.copy(
                    game = newLive.first, pendingPromotion = null, selected = null,
                    legalTargets = emptySet(),
                ),
                activeHint = null,
                postAdvice = null,
            )
        }
        if (character.level > 0) {
            analytics.track("mentor_undo", mapOf("level" to character.level.toString()))
        }
        viewModelScope.launch {
            // Re-primes the move-quality evaluator and restarts advice for the rewound position
            // when each setting is on.
            if (_uiState.value.live.settings.moveQuality) host.evaluator.prime(newLive.first)
            if (_uiState.value.live.settings.mentorPostHints) {
                advisor.onHumanTurn(newLive.first)
            }
        }
    }

    // ----- share the finished game (deep link) -----

    private var uploadedGameId: String? = null

    /**
     * When the game is decided, uploads it to the game archive and returns
     * its deep link (reused after the first upload). Null while the game is
     * in progress, for level 0 characters, or when the upload failed.
     */
    suspend fun shareGameUrl(): String? {
        // After one upload, later calls reuse the id and only rebuild the URL with the current
        // move count.
        uploadedGameId?.let { return DeepLinkRouter.gameUrl(it, movesUci.size) }
        val state = _uiState.value.live.game
        // Null while the game runs or for level 0 and below.
        if (!state.status.isOver || character.level <= 0) return null
        // Winner null maps to draw.
        val result = when (state.status.winner) {
            Color.WHITE -> "white"
            Color.BLACK -> "black"
            else -> "draw"
        }
        // No legal moves in check gives checkmate, without check stalemate; any other finish is
        // reported as draw.
        val reason = when {
            state.isInCheck && state.legalMoves.isEmpty() -> "checkmate"
            !state.isInCheck && state.legalMoves.isEmpty() -> "stalemate"
            else -> "draw"
        }
        // Any exception from the session or upload gives null and leaves uploadedGameId unset, so
        // the next call tries again.
        return runCatching {
            val session = onlineRepository.ensureSession()
            val resp = onlineRepository.uploadMentorGame(
                session,
                MentorGameUploadRequest(
                    spNumber = startPosition,
                    movesUci = movesUci.joinToString(" "),
                    playerColor = if (_uiState.value.live.humanSide == Color.WHITE) "white" else "black",
                    result = result,
                    endReason = reason,
                    botLevel = character.level,
                    hintsNovice = hintsNovice,
                    hintsSpec = hintsSpec,
                    hintsPro = hintsPro,
                ),
            )
            uploadedGameId = resp.gameId
            DeepLinkRouter.gameUrl(resp.gameId, movesUci.size)
        }.getOrNull()
    }

    /**
     * Sent for every level, unlike the other mentor events.
     */
    fun trackShareUsed() {
        analytics.track("mentor_share_used", mapOf("level" to character.level.toString()))
    }

    // ----- goodbye on game end -----

    private fun sayResult(state: GameState) {
        // Publish the finished game together with its start position.
        handoff.publishFinished(state, startPosition)
        // result is from the player's side; banter is from the character's side. Example: the
        // player wins, analytics gets "win" and the character speaks its onLose lines.
        val winner = state.status.winner
        val human = _uiState.value.live.humanSide
        val result = when {
            winner == null -> "draw"
            winner == human -> "win"
            else -> "loss"
        }
        analytics.track("game_finished", mapOf("mode" to "sparring", "result" to result))
        recordMentorGame(result)
        when (winner) {
            null -> say(EVENT_DRAW, character.onDraw)
            human -> say(EVENT_LOSE, character.onLose)
            else -> say(EVENT_WIN, character.onWin)
        }
    }

    /** Records the finished game once; level 0 games aren't recorded. */
    private fun recordMentorGame(result: String) {
        // score sums hints of all tiers and undos; clean is "1" only when it is zero.
        if (recorded || character.level <= 0) return
        recorded = true
        val score = hintsNovice + hintsSpec + hintsPro + undos
        analytics.track(
            "mentor_game_finished",
            mapOf(
                "level" to character.level.toString(),
                "result" to result,
                "clean" to if (score == 0) "1" else "0",
                "hints_n" to hintsNovice.toString(),
                "hints_s" to hintsSpec.toString(),
                "hints_p" to hintsPro.toString(),
                "undos" to undos.toString(),
                "post_hints" to if (postAdviceShown) "1" else "0",
            ),
        )
        // Stored locally with the start position and moves so the game can
        // be replayed.
        val entity = MentorGameEntity(
            level = character.level,
            characterId = character.id,
            sp = startPosition,
            playerColor = if (_uiState.value.live.humanSide == Color.WHITE) "white" else "black",
            result = result,
            hintsNovice = hintsNovice,
            hintsSpec = hintsSpec,
            hintsPro = hintsPro,
            undos = undos,
            postHints = if (postAdviceShown) 1 else 0,
            durationMs = System.currentTimeMillis() - startedAtMs,
            movesUci = movesUci.joinToString(" "),
            playedAt = System.currentTimeMillis(),
        )
        // Stored in a coroutine on viewModelScope; duration and playedAt are fixed when the game
        // is recorded.
        viewModelScope.launch { mentorGameDao.insert(entity) }
        trackMoveQuality()
    }

    private fun trackMoveQuality() {
        // Without graded human moves there is no average to report.
        if (qMoves == 0) return
        // Long division truncates. Example: a loss sum of 130 over 4 moves gives 32, bucket
        // "25-50".
        val acpl = (qLossSum / qMoves).toInt()
        analytics.track(
            "mentor_move_quality",
            mapOf(
                "level" to character.level.toString(),
                "moves" to qMoves.toString(),
                "blunders" to qBlunders.toString(),
                "mistakes" to qMistakes.toString(),
                "inaccuracies" to qInaccuracies.toString(),
                "good_plus" to qGoodPlus.toString(),
                "acpl" to acplBucket(acpl),
            ),
        )
    }

    /**
     * Each bucket includes its lower bound: 25 gives "25-50" and 200 gives "200+"; anything below
     * 25 gives "0-25".
     */
    private fun acplBucket(acpl: Int) = when {
        acpl < ACPL_LOW -> "0-25"
        acpl < ACPL_MID -> "25-50"
        acpl < ACPL_HIGH -> "50-100"
        acpl < ACPL_TOP -> "100-200"
        else -> "200+"
    }

    // ----- banter: the character's own lines for an event replace the
    //        stock ones when present. -----

    private fun say(event: String, stock: List<String>) {
        // The character's own lines for the event replace the stock list when present; the rotator
        // picks the line.
        rotator.next(event, banter[event] ?: stock)?.let { line ->
            _uiState.value = _uiState.value.copy(speech = line)
        }
    }

    companion object {
        /**
         * Navigation key read from SavedStateHandle at construction.
         */
        const val ARG_CHARACTER = "characterId"
        /**
         * Event names double as banter map keys and rotator keys.
         */
        private const val EVENT_GREETING = "greeting"
        private const val EVENT_DRAW = "onDraw"
        private const val EVENT_LOSE = "onLose"
        private const val EVENT_WIN = "onWin"
        private const val EVENT_PLAYER_CAPTURE = "onPlayerCapture"
        private const val EVENT_BOT_CAPTURE = "onBotCapture"
        private const val EVENT_CHECK = "onCheck"
        private const val EVENT_PLAYER_BLUNDER = "onPlayerBlunder"
        /**
         * Average centipawn-loss bucket limits used by acplBucket.
         */
        private const val ACPL_LOW = 25
        private const val ACPL_MID = 50
        private const val ACPL_HIGH = 100
        private const val ACPL_TOP = 200
    }
}
