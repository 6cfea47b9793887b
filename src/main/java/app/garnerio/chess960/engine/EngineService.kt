/*
 * Runs a UCI chess engine through native read and write calls, and serves analysis and move
 * requests on top of it. The first request performs a one-time startup: it copies the NNUE nets
 * out of assets, starts a reader coroutine that pushes every engine output line into an unbounded
 * channel, and completes the UCI handshake. After that, each request waits out low battery, takes
 * the mutex, clears leftovers from an earlier search, sets options, sends position and go, and
 * reads lines until bestmove or a timeout. The searching flag links a sent go to its unread
 * bestmove.
 */
package app.garnerio.chess960.engine

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class EngineService @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private companion object {
        const val DEPTH_TIMEOUT_MS = 30_000L
        const val STARTUP_TIMEOUT_MS = 30_000L
        const val BATTERY_POLL_MS = 5_000L
        const val BATTERY_WAIT_MAX_MS = 30_000L
        const val GO_TIMEOUT_BASE_MS = 5_000L
        /**
         * A movetime search may run for movetime times this factor plus 5000 ms before giving up;
         * for example, 250 ms gives 6000 ms.
         */
        const val GO_TIMEOUT_FACTOR = 4L
        const val MAX_MULTIPV = 5
        // Диапазон UCI_Elo.
        const val UCI_ELO_MIN = 1320
        const val UCI_ELO_MAX = 3190
        const val SKILL_MAX = 20

        // Большая и малая сети NNUE.
        const val NNUE_BIG = "nn-1c0000000000.nnue"
        const val NNUE_SMALL = "nn-37f18f62d772.nnue"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val requestMutex = Mutex()
    /**
     * The channel is unbounded, so the reader coroutine never suspends on send. Lines wait here
     * until a request reads them or drainPending discards them.
     */
    private val lines = Channel<String>(Channel.UNLIMITED)
    /**
     * This is set only after readyok, so a failed handshake is retried on the next request.
     */
    private var startedUp = false
    // A "go" was sent and its bestmove not read yet.
    private var searching = false

    // Движок на паузе из-за низкого заряда.
    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = _paused.asStateFlow()

    suspend fun analyze(
        fen: String,
        movesUci: List<String> = emptyList(),
        movetimeMs: Long = 250,
        multiPv: Int = 1,
    ): EngineResult = withContext(Dispatchers.IO) {
        // If the battery stays low past the wait limit, the request returns an empty result
        // without touching the engine.
        if (!awaitBatteryOk()) return@withContext EngineResult(null, null, emptyList())
        // Requests share one channel and one engine, so the mutex lets only one request exchange
        // commands and lines at a time.
        requestMutex.withLock {
            ensureStarted()
            // A search that timed out or was cancelled can still be running. Stopping it and
            // dropping its lines keeps its old bestmove from ending this request.
            drainPending()
            setMultiPv(multiPv)
            setStrength(elo = null, skillLevel = null) // анализ — всегда на полной силе
            val cmd = if (movesUci.isEmpty()) {
                "position fen $fen"
            } else {
                "position fen $fen moves ${movesUci.joinToString(" ")}"
            }
            send(cmd)
            send("go movetime $movetimeMs")
            searching = true
            // With the default 250 ms, this waits up to 250 × 4 + 5000 = 6000 ms for bestmove.
            collectResult(movetimeMs * GO_TIMEOUT_FACTOR + 5_000)
        }
    }

    private fun setMultiPv(value: Int) {
        // Out-of-range values are clamped; for example, 0 becomes 1 and 9 becomes 5. The option is
        // sent only when it differs from the last value sent.
        val v = value.coerceIn(1, MAX_MULTIPV)
        if (v != currentMultiPv) {
            send("setoption name MultiPV value $v")
            currentMultiPv = v
        }
    }

    suspend fun bestMove(
        fen: String,
        movetimeMs: Long = 400,
        skillLevel: Int? = null,
        elo: Int? = null,
        depth: Int? = null,
    ): EngineResult = withContext(Dispatchers.IO) {
        if (!awaitBatteryOk()) return@withContext EngineResult(null, null, emptyList())
        requestMutex.withLock {
            ensureStarted()
            drainPending()
            setMultiPv(1)
            setStrength(elo, skillLevel)
            // Unlike analyze, this sends no moves list, so fen must already be the position to
            // play from.
            send("position fen $fen")
            if (depth != null) {
                send("go depth $depth")
            } else {
                send("go movetime $movetimeMs")
            }
            searching = true
            // A depth search has no time bound of its own, so it gets the fixed 30 s limit.
            val timeout = if (depth != null) DEPTH_TIMEOUT_MS else movetimeMs * GO_TIMEOUT_FACTOR + 5_000
            collectResult(timeout)
        }
    }

    /**
     * Holds the last MultiPV sent. It starts at 1, so a request for 1 sends nothing until a
     * different value has been set.
     */
    private var currentMultiPv = 1

    /** Устанавливает силу хода: ELO (UCI_LimitStrength) либо Skill Level. */
    private fun setStrength(elo: Int?, skillLevel: Int?) {
        if (elo != null) {
            send("setoption name UCI_LimitStrength value true")
            // The Elo is clamped to the range; for example, 1000 is sent as 1320.
            send("setoption name UCI_Elo value ${elo.coerceIn(UCI_ELO_MIN, UCI_ELO_MAX)}")
            // При ограничении по ELO Skill Level держим на максимуме.
            send("setoption name Skill Level value $SKILL_MAX")
        } else {
            send("setoption name UCI_LimitStrength value false")
            // A null skill level means full strength, 20.
            send("setoption name Skill Level value ${skillLevel ?: SKILL_MAX}")
        }
    }

    private suspend fun collectResult(timeoutMs: Long): EngineResult {
        val infoByPv = sortedMapOf<Int, UciInfo>()
        var bestMove: String? = null
        // On timeout, bestMove stays null and searching stays true, so the next request sends stop
        // and waits for this search's bestmove.
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                val line = lines.receive()
                UciInfo.parse(line)?.let { infoByPv[it.multipv] = it }
                if (line.startsWith("bestmove")) {
                    searching = false
                    // "bestmove e2e4 ponder e7e5" yields e2e4; "bestmove (none)" yields null.
                    bestMove = line.split(" ").getOrNull(1)?.takeIf { it != "(none)" }
                    break
                }
            }
        }
        val infos = infoByPv.values.toList()
        return EngineResult(bestMove, infos.firstOrNull(), infos)
    }

    private suspend fun ensureStarted() {
        if (startedUp) return
        // The nets are extracted before start, because their paths are passed to EvalFile and
        // EvalFileSmall below.
        val nnueDir = extractNnue()
        if (!EngineNative.nativeStart()) {
            throw IllegalStateException("Не удалось запустить движок")
        }
        // The reader ends when nativeReadLine returns null or the scope is cancelled; isActive is
        // checked only between lines.
        scope.launch {
            while (isActive) {
                val line = EngineNative.nativeReadLine() ?: break
                lines.send(line)
            }
        }
        send("uci")
        waitFor { it == "uciok" }
        // Options are sent only after uciok, and readyok then confirms that they have been applied
        // before any search.
        send("setoption name UCI_Chess960 value true")
        send("setoption name Threads value ${getThreadLimit()}")
        send("setoption name Hash value 32")
        send("setoption name EvalFile value ${File(nnueDir, NNUE_BIG).absolutePath}")
        send("setoption name EvalFileSmall value ${File(nnueDir, NNUE_SMALL).absolutePath}")
        send("isready")
        waitFor { it == "readyok" }
        startedUp = true
    }

    private suspend fun waitFor(predicate: (String) -> Boolean) {
        val done = withTimeoutOrNull(STARTUP_TIMEOUT_MS) {
            while (true) {
                if (predicate(lines.receive())) break
            }
        }
        // When called from drainPending, this exception also escapes the request that called it.
        if (done == null) throw IllegalStateException("Движок не ответил на UCI-рукопожатие")
    }

    private suspend fun drainPending() {
        // "stop" ends the old search at once; its bestmove is the last line it sends.
        if (searching) {
            send("stop")
            waitFor { it.startsWith("bestmove") }
            searching = false
        }
        // tryReceive empties the channel without suspending, and stops at the first empty read.
        while (lines.tryReceive().getOrNull() != null) {
            // очистка буфера от хвоста предыдущего поиска
        }
    }

    private fun send(command: String) = EngineNative.nativeWriteLine(command)

    /** Ждёт, пока заряд не перестанет быть низким (< 20% без зарядки); false — если ожидание превысило лимит. */
    private suspend fun awaitBatteryOk(): Boolean {
        var waited = 0L
        while (isBatteryLow()) {
            _paused.value = true
            // The battery is polled every 5 s. After 30 s of waiting the function gives up, and
            // paused stays true.
            if (waited >= BATTERY_WAIT_MAX_MS) return false
            delay(BATTERY_POLL_MS)
            waited += BATTERY_POLL_MS
        }
        _paused.value = false
        return true
    }

    private fun isBatteryLow(): Boolean {
        // Registering with a null receiver returns the current sticky battery intent. If there is
        // none, the battery counts as not low.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL
        // Missing extras give -1, which is treated as not low rather than dividing by a bad scale.
        if (level < 0 || scale <= 0) return false
        // For example, level 15 with scale 100 gives 15 %, which is low unless the device is
        // charging or full.
        return (level * 100 / scale) < 20 && !charging
    }

    fun close() {
        // quit is sent only to an engine that finished startup. Cancelling the scope then ends the
        // reader loop at its next isActive check.
        if (startedUp) send("quit")
        scope.cancel()
    }

    private fun getThreadLimit(): Int {
        val procs = Runtime.getRuntime().availableProcessors()
        // Не более двух потоков.
        return if (procs <= 4) 1 else 2
    }

    private fun extractNnue(): File {
        val dir = File(context.filesDir, "nnue")
        dir.mkdirs()
        listOf(NNUE_BIG, NNUE_SMALL).forEach { name ->
            val out = File(dir, name)
            // A missing file has length 0, so any net that is missing or 1,000,000 bytes or
            // smaller is copied again.
            if (out.length() <= 1_000_000) {
                context.assets.open("nnue/$name").use { input ->
                    out.outputStream().use { input.copyTo(it) }
                }
            }
        }
        return dir
    }
}
