package app.garnerio.chess960.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.garnerio.protocol.DailyPosition
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * The morning-flow content source: today's Daily-960 position, the rotating opening fact,
 * and the local daily-solve + daily-goal state. Facts are read from a bundled asset.
 */
@Singleton
class MorningRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * Loaded on first use, not at construction. With an empty list, fact() divides by zero and
     * throws. With 7 facts, epochDay -3 maps to (-3 % 7 + 7) % 7 = 4.
     */
    private val facts: List<String> by lazy {
        val text = context.assets.open(FACTS_ASSET)
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        json.decodeFromString(FactsFile.serializer(), text).facts
    }

    /** Today's Daily-960 SP number. */
    fun dailySp(epochDay: Long): Int = DailyPosition.spForEpochDay(epochDay)

    /** The opening fact for [epochDay] — rotates daily, wraps if needed. */
    fun fact(epochDay: Long): String = facts[(epochDay % facts.size + facts.size).toInt() % facts.size]

    /** Stores elapsed seconds for the day's solve. */
    suspend fun recordDailySolveSeconds(epochDay: Long, seconds: Int) {
        // Day and seconds are written in one edit, so the stored seconds always belong to the
        // stored day.
        dataStore.edit {
            it[KEY_SOLVE_DAY] = epochDay
            it[KEY_SOLVE_SECONDS] = seconds
        }
    }

    /** Today's solve time in seconds, or null if not yet solved today. */
    suspend fun dailySolveSeconds(epochDay: Long): Int? {
        val prefs = dataStore.data.first()
        // Seconds saved on an earlier day give null rather than a stale time.
        return prefs[KEY_SOLVE_DAY]?.takeIf { it == epochDay }?.let { prefs[KEY_SOLVE_SECONDS] }
    }

    /** Today's goal in minutes (default 10). */
    suspend fun goalMinutes(): Int = dataStore.data.first()[KEY_GOAL_MINUTES] ?: DEFAULT_GOAL_MINUTES

    suspend fun setGoalMinutes(minutes: Int) {
        dataStore.edit { it[KEY_GOAL_MINUTES] = minutes }
    }

    /** Minutes accumulated toward today's goal (resets on a new day). */
    suspend fun todayProgressMinutes(epochDay: Long): Int {
        val prefs = dataStore.data.first()
        // Progress saved on another day counts as 0, which is how the daily reset happens.
        return if (prefs[KEY_PROGRESS_DAY] == epochDay) prefs[KEY_PROGRESS_MIN] ?: 0 else 0
    }

    suspend fun addProgressMinutes(epochDay: Long, minutes: Int) {
        // A stale day reads as 0, so the edit below replaces the old day's total instead of adding
        // to it.
        val current = todayProgressMinutes(epochDay)
        dataStore.edit {
            it[KEY_PROGRESS_DAY] = epochDay
            it[KEY_PROGRESS_MIN] = current + minutes
        }
    }

    companion object {
        const val FACTS_ASSET = "facts/facts.json"
        const val DEFAULT_GOAL_MINUTES = 10
        val GOAL_OPTIONS = listOf(5, 10, 15)

        /**
         * Lets extra fields in the facts asset decode without error.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * These strings are the stored names; renaming one loses saved values.
         */
        private val KEY_SOLVE_DAY = longPreferencesKey("daily_solve_day")
        private val KEY_SOLVE_SECONDS = intPreferencesKey("daily_solve_seconds")
        private val KEY_GOAL_MINUTES = intPreferencesKey("daily_goal_minutes")
        private val KEY_PROGRESS_DAY = longPreferencesKey("daily_goal_progress_day")
        private val KEY_PROGRESS_MIN = intPreferencesKey("daily_goal_progress_min")
    }
}
