package app.garnerio.chess960.analytics

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * De-identified analytics identity: a random UUID persisted in the app's own DataStore.
 */
@Singleton
class AnalyticsIdStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun id(): String {
        // Reading first avoids a disk write on every call once an id exists.
        val existing = dataStore.data.map { it[KEY_ID] }.first()
        if (existing != null) return existing
        // edit() is atomic; re-read the resolved value since another writer may have set it first.
        val resolved = dataStore.edit { prefs ->
            if (prefs[KEY_ID] == null) prefs[KEY_ID] = UUID.randomUUID().toString()
        }
        // The edit lambda always sets KEY_ID when absent, and edit returns the committed snapshot,
        // so this value is never null.
        return resolved[KEY_ID]!!
    }

    /**
     * Swap in a brand-new analytics id and return it.
     */
    suspend fun reset(): String {
        val fresh = UUID.randomUUID().toString()
        // Unlike id(), this overwrites unconditionally, even if another id is already stored.
        dataStore.edit { it[KEY_ID] = fresh }
        return fresh
    }

    /** A persisted, still-open analytics session, or null if none. */
    suspend fun openSession(): OpenSession? {
        val p = dataStore.data.first()
        // Id, start and last are all required; if any is missing the session counts as absent. The
        // screen is optional.
        val id = p[KEY_SESSION_ID] ?: return null
        val start = p[KEY_SESSION_START] ?: return null
        val last = p[KEY_SESSION_LAST] ?: return null
        return OpenSession(id, start, last, p[KEY_SESSION_SCREEN])
    }

    /** Persist a session so it survives process death. */
    suspend fun saveOpenSession(session: OpenSession) {
        dataStore.edit { p ->
            p[KEY_SESSION_ID] = session.sessionId
            p[KEY_SESSION_START] = session.startTs
            p[KEY_SESSION_LAST] = session.lastTs
            // A null exitScreen writes nothing, so a screen stored by an earlier save stays and is
            // returned by openSession.
            session.exitScreen?.let { p[KEY_SESSION_SCREEN] = it }
        }
    }

    /** Forget the open session. */
    suspend fun clearOpenSession() {
        dataStore.edit { p ->
            p.remove(KEY_SESSION_ID)
            p.remove(KEY_SESSION_START)
            p.remove(KEY_SESSION_LAST)
            p.remove(KEY_SESSION_SCREEN)
        }
    }

    companion object {
        val KEY_ID = stringPreferencesKey("analytics_id")
        private val KEY_SESSION_ID = stringPreferencesKey("analytics_session_id")
        private val KEY_SESSION_START = longPreferencesKey("analytics_session_start")
        private val KEY_SESSION_LAST = longPreferencesKey("analytics_session_last")
        private val KEY_SESSION_SCREEN = stringPreferencesKey("analytics_session_screen")
    }
}
