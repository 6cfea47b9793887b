package app.garnerio.chess960.core

import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Traduce el [GameSound] lógico a un disparo del [SoundPool], adaptado al ciclo
 * de vida de la app: silencia cuando el sonido está apagado en los ajustes,
 * cuando el ringer no está en modo normal, cuando el volumen multimedia está a 0
 * o con "No molestar", y pausa el pool fuera de primer plano (onStop). Mapea el
 * juego contra [GameSound] sin tocar la API de SoundPool fuera de aquí.
 */
@Singleton
class SoundPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
    settingsRepository: SettingsRepository,
) : DefaultLifecycleObserver {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val picker = SoundVariantPicker()
    private val pool: SoundPool = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()
    /**
     * Filled by preload off the main thread. A sound whose asset failed to open or load has no
     * entry here, and play then returns without a sound.
     */
    private val samples = ConcurrentHashMap<GameSound, Int>(GameSound.entries.size)

    /** Se activa cuando el pool termina de cargar una muestra; antes no suena nada. */
    @Volatile private var loaded = false

    @Volatile private var moveHaptics = false

    /**
     * These defaults apply until the first settings emission: sound on, volume 0.7, move haptics
     * off.
     */
    @Volatile private var enabled = true
    @Volatile private var volume = 0.7f
    @Volatile private var inForeground = true

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    // Lazy: la resolución del servicio y la capacidad del Vibrator se hacen la
    // PRIMERA vez que se necesita vibrar, no en el arranque.
    private val vibrator: Vibrator? by lazy {
        // A failure while fetching the service yields null. takeIf also yields null on devices
        // without a vibrator, so vibrate returns early.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                    ?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }.getOrNull()?.takeIf { it.hasVibrator() }
    }

    /**
     * loaded turns true once any one sample reports status 0, not after all of them. Samples still
     * loading are skipped at the samples lookup in play.
     */
    init {
        // Carga diferida en background (no en el arranque). Los sonidos pedidos
        // antes de que termine la carga se ignoran.
        pool.setOnLoadCompleteListener { _, _, status ->
            if (status == 0) loaded = true
        }
        scope.launch { preload() }
        settingsRepository.settings
            .onEach {
                enabled = it.sound
                volume = it.soundVolume
                moveHaptics = it.moveHaptics
            }
            .launchIn(scope)
    }

    fun register() {
        // ProcessLifecycleOwner ties onStart and onStop to the whole app's foreground, not to one
        // activity. Lifecycle observers must be added on the main thread. Until this runs,
        // inForeground stays true.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        inForeground = true
        // Reanuda los streams pausados al pasar a background.
        runCatching { pool.autoResume() }
    }

    override fun onStop(owner: LifecycleOwner) {
        inForeground = false
        // Pausa los streams activos para no sonar en background.
        runCatching { pool.autoPause() }
    }

    private fun preload() {
        GameSound.entries.forEach { sound ->
            runCatching {
                // A missing or unreadable file only drops that one sound; the loop goes on with
                // the rest.
                context.assets.openFd("sound/${sound.asset}.wav").use { fd ->
                    samples[sound] = pool.load(fd, 1)
                }
            }
        }
    }

    fun move() = play(picker.pick(GameSound.MOVES), haptic = HAPTIC_MOVE_MS)
    fun capture() = play(picker.pick(GameSound.CAPTURES), haptic = HAPTIC_CAPTURE_MS)
    fun check() = play(GameSound.CHECK)
    fun castle() = play(GameSound.CASTLE, haptic = HAPTIC_MOVE_MS)
    fun promote() = play(GameSound.PROMOTE, haptic = HAPTIC_CAPTURE_MS)
    fun illegal() = play(GameSound.ILLEGAL)
    fun gameStart() = play(GameSound.GAME_START)
    fun win() = play(GameSound.WIN)
    fun mate() = play(GameSound.MATE_SHATTER)
    fun lose() = play(GameSound.LOSE)

    /**
     * Mate dado por el HUMANO (victoria): rompe el rey y, justo después,
     * suena la fanfarria. El retardo deja que el shatter se lea como causa antes
     * de la celebración. El scope es de app, así que el delay no muere a medio.
     */
    fun mateWin() {
        // The fanfare goes through play again after 500 ms. It is dropped if the app has left the
        // foreground or sound was turned off in the meantime, and release cancels it outright.
        mate()
        scope.launch {
            delay(MATE_WIN_DELAY_MS)
            win()
        }
    }

    /** Tablas: suave, sin fanfarria. */
    fun draw() = play(GameSound.DRAW)

    // Puzzles: resolverlo vs fallar.
    fun puzzleSolved() = play(GameSound.PUZZLE_SOLVED)
    fun puzzleFailed() = play(GameSound.PUZZLE_FAILED)

    /** Ascenso de nivel. */
    fun levelUp() = play(GameSound.LEVEL_UP)
    /** Hito de racha. */
    fun streakMilestone() = play(GameSound.STREAK)

    /** Tic del cronómetro. */
    fun timerTick() = play(GameSound.TIMER_TICK)

    /** Tiempo agotado. */
    fun timerOut() = play(GameSound.TIMER_OUT)

    /**
     * Suena la jugada según su naturaleza, por prioridad (mate > tablas > jaque >
     * captura > coronación > enroque > jugada neutra). [humanSide] es el lado del
     * humano: si el rey en jaque mate es del otro lado, el mate lo dio el humano
     * y suena como victoria ([mateWin]); si no, o sin lado conocido, suena
     * [mate] a secas.
     */
    fun onMove(before: GameState, mv: Move, after: GameState, humanSide: Color? = null) = when {
        // Order matters: the human-win case must come before the plain mate case. A game that is
        // over without check sounds as a draw. Check outranks capture, so a capturing check plays
        // the check sound with no haptic.
        after.status.isOver && after.isInCheck &&
            (humanSide != null && after.sideToMove != humanSide) -> mateWin()
        after.status.isOver && after.isInCheck -> mate()
        after.status.isOver -> draw()
        after.isInCheck -> check()
        before.isCapture(mv) -> capture()
        mv.promotion != null -> promote()
        before.isCastlingMove(mv) -> castle()
        else -> move()
    }

    /** Cancela el scope y libera el pool; no volver a usar el player después. */
    fun release() {
        // Cancelling stops the settings collector and any pending mateWin fanfare.
        scope.cancel()
        runCatching { pool.release() }
    }

    private fun play(sound: GameSound, haptic: Int = 0) {
        // Every gate is checked on each call. While any of them fails, nothing plays and nothing
        // vibrates.
        if (!loaded || !enabled || !inForeground || isSilenced()) return
        // Vibra solo si el jugador activó la háptica de jugadas.
        if (haptic > 0 && moveHaptics) vibrate(haptic)
        val id = samples[sound] ?: return
        // With volume 0.7 and a sound gain of 1.5, the product is 1.05, clipped to 1. A volume of
        // 0 returns before play.
        val gain = (volume * sound.gain).coerceIn(0f, 1f)
        if (gain <= 0f) return
        // Variantes con variación de tono suave (±4%): deja leer el disparo sin
        // sonar mecánico. Los sonidos sin jitter van a 1.
        val rate = if (sound.jitter) picker.jitterRate() else 1f
        // Un fallo de SoundPool nunca debe tumbar la app.
        runCatching { pool.play(id, gain, gain, 1, 0, rate) }
    }

    /**
     * Tres capas: el ringer fuera de modo normal, el volumen multimedia a 0 y
     * los modos "No molestar" que no dejan pasar todo.
     */
    private fun isSilenced(): Boolean {
        // With no AudioManager, sound is never silenced. A failed volume read counts as nonzero. A
        // missing NotificationManager, a failed filter read or UNKNOWN all let sound through.
        val am = audioManager ?: return false
        if (am.ringerMode != AudioManager.RINGER_MODE_NORMAL) return true
        if (runCatching { am.getStreamVolume(AudioManager.STREAM_MUSIC) }.getOrDefault(1) == 0) return true
        val filter = runCatching { notificationManager?.currentInterruptionFilter }
            .getOrNull() ?: NotificationManager.INTERRUPTION_FILTER_ALL
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL &&
            filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
    }

    private companion object {
        /** Techo de streams simultáneos. */
        const val MAX_STREAMS = 4

        /** Duración de la vibración de cada tipo de jugada, en ms. */
        const val HAPTIC_MOVE_MS = 12
        const val HAPTIC_CAPTURE_MS = 20

        /** Fuerza del pulso de vibración (1–255). */
        const val HAPTIC_AMPLITUDE = 70

        /** Pausa entre el shatter del mate y la fanfarria de victoria. */
        const val MATE_WIN_DELAY_MS = 500L
    }

    private fun vibrate(ms: Int) {
        val vib = vibrator ?: return
        runCatching {
            vib.vibrate(VibrationEffect.createOneShot(ms.toLong(), HAPTIC_AMPLITUDE))
        }
    }
}
