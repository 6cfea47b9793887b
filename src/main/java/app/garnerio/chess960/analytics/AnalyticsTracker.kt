package app.garnerio.chess960.analytics

import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.AnalyticsDao
import app.garnerio.chess960.data.db.AnalyticsQueueEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.substringBefore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * App-scoped analytics recorder. Observes navigation -> screen views, records
 * events, manages the session lifecycle, and enqueues records into the local
 * buffer. It never uploads directly; it requests an upload only when the app
 * goes to the background.
 *
 * All calls are suspend and serialized by a [Mutex]. Every entry point first checks
 * the "Allow providing app analytics" setting and is a no-op when it's off.
 * [onEnabledChanged] handles runtime disable/enable.
 */
@Singleton
class AnalyticsTracker @Inject constructor(
    private val dao: AnalyticsDao,
    private val ids: AnalyticsIdStore,
    private val settings: SettingsRepository,
    private val uploads: AnalyticsUploadScheduler,
    private val scope: CoroutineScope,
) {
    /**
     * Fields left at their defaults are still written to the payload.
     */
    private val json = Json { encodeDefaults = true }
    private val mutex = Mutex()

    // In-memory session state (the persisted mirror in [ids] covers process death).
    private var sessionId: String? = null
    private var sessionStart: Long = 0L
    private var currentScreen: String? = null
    private var screenEnteredAt: Long = 0L

    private suspend fun enabled(): Boolean = settings.settings.first().analyticsEnabled

    /** App foreground. Resume a recent open session or start a fresh one. */
    fun onForeground(nowMs: Long = System.currentTimeMillis()) = scope.launch {
        if (!enabled()) return@launch
        mutex.withLock {
            val open = ids.openSession()
            // On resume, currentScreen is not restored; the next onScreen opens a new view.
            if (open != null && SessionRules.resumesSession(open.lastTs, nowMs)) {
                sessionId = open.sessionId
                sessionStart = open.startTs
            } else {
                // Stale orphan? Finalize and end it before opening a new one.
                open?.let {
                    // An open session too old to resume is still reported, as a session record,
                    // before a new id replaces it.
                    val s = SessionRules.finalizeAbandoned(it)
                    enqueue(KIND_SESSION, s)
                }
                startSession(nowMs)
            }
        }
    }

    /** App background -> end session immediately, then request an upload. */
    fun onBackground(nowMs: Long = System.currentTimeMillis()) = scope.launch {
        if (!enabled()) return@launch
        mutex.withLock {
            // Runs before sessionId is cleared because closeScreen returns early without a session
            // id.
            closeScreen(nowMs)
            sessionId?.let { sid ->
                enqueue(
                    KIND_SESSION,
                    SessionDto(
                        sessionId = sid,
                        startTs = sessionStart,
                        endTs = nowMs,
                        durationMs = SessionRules.durationMs(sessionStart, nowMs),
                        exitScreen = currentScreen,
                    ),
                )
                sessionId = null
                currentScreen = null
                // Clearing the persisted session keeps the next onForeground from resuming it.
                ids.clearOpenSession()
            }
        }
        // Runs after the lock is released, and only when analytics was enabled at entry, so the
        // session and screen records enqueued above are already stored.
        uploads.uploadNow()
    }

    /** A destination route changed. Closes the previous screen-view, opens this one. */
    fun onScreen(rawRoute: String, nowMs: Long = System.currentTimeMillis()) = scope.launch {
        if (!enabled()) return@launch
        val route = screenName(rawRoute)
        mutex.withLock {
            if (sessionId == null) startSession(nowMs) // safety net
            // Repeated navigation to the same route records nothing. A fresh session clears
            // currentScreen, so the first route after it always opens a view.
            if (route == currentScreen) return@withLock
            closeScreen(nowMs)
            currentScreen = route
            screenEnteredAt = nowMs
            touch(nowMs)
        }
    }

    /** Record an app action / work / success event. */
    fun track(name: String, params: Map<String, String> = emptyMap(), nowMs: Long = System.currentTimeMillis()) = scope.launch {
        if (!enabled()) return@launch
        mutex.withLock {
            if (sessionId == null) startSession(nowMs)
            // Non-null here because startSession has just assigned it.
            val sid = sessionId!!
            enqueue(
                KIND_EVENT,
                EventDto(sessionId = sid, name = name, ts = nowMs, params = params),
            )
            touch(nowMs)
        }
    }

    /**
     * Setting toggled. Off -> drop everything and cancel pending uploads; on -> the next
     * foreground starts a fresh session. (Provider id is preserved across toggles.)
     */
    fun onEnabledChanged(enabled: Boolean) = scope.launch {
        // Enabling does nothing here; a session starts on the next foreground, screen change or
        // event.
        if (enabled) return@launch
        mutex.withLock {
            dao.clear()
            ids.clearOpenSession()
            sessionId = null
            currentScreen = null
        }
        uploads.cancel()
    }

    /** "Reset analytics id" (also clears local analytics data). */
    fun resetId() = scope.launch {
        mutex.withLock {
            dao.clear()
            ids.clearOpenSession()
            ids.reset()
            sessionId = null
            currentScreen = null
        }
    }

    // --- internals (all called under [mutex]) ---

    private suspend fun startSession(nowMs: Long) {
        sessionId = UUID.randomUUID().toString()
        sessionStart = nowMs
        currentScreen = null
        touch(nowMs)
    }

    private suspend fun closeScreen(nowMs: Long) {
        val route = currentScreen ?: return
        val sid = sessionId ?: return
        enqueue(
            KIND_SCREEN,
            ScreenDto(
                sessionId = sid,
                screen = route,
                enteredTs = screenEnteredAt,
                durationMs = SessionRules.durationMs(screenEnteredAt, nowMs),
            ),
        )
    }

    private suspend fun touch(nowMs: Long) {
        val sid = sessionId ?: return
        // Persists lastTs = nowMs, which onForeground compares against to decide whether to
        // resume.
        ids.saveOpenSession(OpenSession(sid, sessionStart, nowMs, currentScreen))
    }

    /**
     * Inline and reified so the serializer for T is resolved at each call site.
     */
    private suspend inline fun <reified T> enqueue(kind: String, payload: T) {
        dao.insert(
            AnalyticsQueueEntity(
                kind = kind,
                payload = json.encodeToString(json.serializersModule.serializer<T>(), payload),
                createdAt = System.currentTimeMillis(),
            ),
        )
        // Keep the local buffer bounded.
        if (dao.count() > 5000) {
            dao.trimTo(5000)
        }
    }

    /**
     * For example, screenName("game?id=3") returns "game"; a route without '?' is returned whole.
     */
    companion object {
        const val KIND_SESSION = "S"
        const val KIND_SCREEN = "V"
        const val KIND_EVENT = "E"

        /** Route without its query part. */
        fun screenName(rawRoute: String): String = rawRoute.substringBefore('?')
    }
}
