/*
 * Serves a remote JSON config object through a DataStore cache. config returns the stored payload
 * while isStale says it is fresh. Otherwise it downloads a RemoteConfigResponse and stores the
 * payload, version, TTL and fetch time in one edit. If the download fails, it serves the last
 * cached payload, or an empty object if none exists.
 */
package app.garnerio.chess960.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.garnerio.chess960.core.Constants
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Singleton
class RemoteConfigRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * Fields that RemoteConfigResponse does not declare are skipped instead of failing the decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Returns the remote config payload, refreshing from the network when the
     * cache is older than its TTL. Falls back to the last cached copy when
     * the network is unreachable.
     */
    suspend fun config(nowMs: Long = System.currentTimeMillis()): JsonObject {
        val prefs = dataStore.data.first()
        val cachedPayload = prefs[KEY_PAYLOAD]
        val fetchedAt = prefs[KEY_FETCHED_AT]
        // Before the first successful fetch no TTL is stored, so a one-hour default applies.
        val ttl = prefs[KEY_TTL] ?: 3600
        if (cachedPayload != null && fetchedAt != null && !isStale(fetchedAt, ttl, nowMs)) {
            return parsePayload(cachedPayload)
        }
        // Any exception, whether network, HTTP or decode, becomes null here and falls through to
        // the cached copy.
        val fresh = runCatching { fetch() }.getOrNull()
        if (fresh != null) {
            // The payload, TTL and timestamp are written together, so the next staleness check
            // uses the server's TTL measured from this fetch.
            dataStore.edit { p ->
                p[KEY_PAYLOAD] = fresh.payload.toString()
                p[KEY_VERSION] = fresh.version
                p[KEY_TTL] = fresh.ttlSeconds
                p[KEY_FETCHED_AT] = nowMs
            }
            return fresh.payload
        }
        // Network failed — serve the last good copy if any.
        return cachedPayload?.let(::parsePayload) ?: JsonObject(emptyMap())
    }

    /** The config version last seen from the server. */
    suspend fun cachedVersion(): Int? = dataStore.data.first()[KEY_VERSION]

    /**
     * Malformed cached text yields an empty object rather than throwing to callers.
     */
    private fun parsePayload(text: String): JsonObject =
        runCatching { json.decodeFromString(JsonObject.serializer(), text) }
            .getOrDefault(JsonObject(emptyMap()))

    private suspend fun fetch(): RemoteConfigResponse = withContext(Dispatchers.IO) {
        val connection = URL(Constants.REMOTE_CONFIG_URL).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // HttpURLConnection throws here on error status codes, and config catches that.
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            json.decodeFromString(RemoteConfigResponse.serializer(), text)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        internal val KEY_PAYLOAD = stringPreferencesKey("remote_config_payload")
        internal val KEY_VERSION = intPreferencesKey("remote_config_version")
        internal val KEY_TTL = intPreferencesKey("remote_config_ttl")
        internal val KEY_FETCHED_AT = longPreferencesKey("remote_config_fetched_at")

        /**
         * The 1_000L keeps the multiplication in Long. With fetchedAt 1_000, ttl 60 and now
         * 61_000, the elapsed 60_000 equals the TTL, so the cache counts as stale.
         */
        fun isStale(fetchedAtMs: Long, ttlSeconds: Int, nowMs: Long): Boolean =
            nowMs - fetchedAtMs >= ttlSeconds * 1_000L
    }
}
