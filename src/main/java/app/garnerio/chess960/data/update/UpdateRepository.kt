package app.garnerio.chess960.data.update

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.garnerio.chess960.core.Constants
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** Fetches the update manifest and remembers when it last did, for the automatic check. */
@Singleton
class UpdateRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /** True when no manifest was fetched within [Constants.UPDATE_CHECK_INTERVAL_MS]. */
    suspend fun shouldAutoCheck(nowMs: Long = System.currentTimeMillis()): Boolean {
        val last = dataStore.data.first()[KEY_LAST_CHECK] ?: return true
        return nowMs - last >= Constants.UPDATE_CHECK_INTERVAL_MS
    }

    /** The manifest, or null when it can't be fetched or read. */
    suspend fun fetchManifest(): UpdateManifest? = withContext(Dispatchers.IO) {
        runCatching {
            val conn = URL(Constants.UPDATE_MANIFEST_URL).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = Constants.HTTP_TIMEOUT_MS
                conn.readTimeout = Constants.HTTP_TIMEOUT_MS
                json.decodeFromString(UpdateManifest.serializer(), conn.inputStream.bufferedReader().use { it.readText() })
            } finally {
                conn.disconnect()
            }
        }.getOrNull()?.also { dataStore.edit { p -> p[KEY_LAST_CHECK] = System.currentTimeMillis() } }
    }

    private companion object {
        val KEY_LAST_CHECK = longPreferencesKey("update_last_check")
    }
}
