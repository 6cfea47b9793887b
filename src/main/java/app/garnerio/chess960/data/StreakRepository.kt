package app.garnerio.chess960.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import java.time.LocalDate
import java.time.ZoneOffset
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * The source of truth for the streak: current count, the date it was last kept, freezes,
 * freeze progress, and the just-broken streak + break date (for repair). The state
 * transitions come from [StreakEngine]; this class reads and writes that state.
 *
 * The state is kept in a Preferences DataStore under the `streak_*` keys. Calendar days are
 * UTC epoch days.
 */
@Singleton
class StreakRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun state(): StreakEngine.State {
        val p = dataStore.data.first()
        // A missing key reads as 0, so a fresh install yields streak 0, no freezes and last-active
        // epoch day 0.
        return StreakEngine.State(
            streak = p[KEY_STREAK] ?: 0,
            lastActiveEpochDay = p[KEY_LAST_ACTIVE] ?: 0L,
            freezes = p[KEY_FREEZES] ?: 0,
            activeDaysTowardFreeze = p[KEY_ACTIVE_DAYS] ?: 0,
            brokenStreak = p[KEY_BROKEN] ?: 0,
            brokenAtEpochDay = p[KEY_BROKEN_AT] ?: 0L,
        )
    }

    /** Record today's activity and persist. */
    suspend fun onActivity(todayEpochDay: Long = todayUtc()): StreakEngine.Result {
        val result = StreakEngine.onActivity(state(), todayEpochDay)
        // The new state is persisted before the result is returned.
        save(result.state)
        return result
    }

    /** Repair the just-broken streak, then persist. */
    suspend fun repair(todayEpochDay: Long = todayUtc()): StreakEngine.State {
        val repaired = StreakEngine.repair(state(), todayEpochDay)
        save(repaired)
        return repaired
    }

    /**
     * Read-only: the engine's view for today is returned and nothing is persisted.
     */
    suspend fun displayStreak(todayEpochDay: Long = todayUtc()): Int =
        StreakEngine.displayStreak(state(), todayEpochDay)

    suspend fun canRepair(todayEpochDay: Long = todayUtc()): Boolean =
        StreakEngine.canRepair(state(), todayEpochDay)

    /**
     * All six fields are written in one edit, so they are committed together and a reader never
     * sees a half-updated state.
     */
    private suspend fun save(s: StreakEngine.State) {
        dataStore.edit { p ->
            p[KEY_STREAK] = s.streak
            p[KEY_LAST_ACTIVE] = s.lastActiveEpochDay
            p[KEY_FREEZES] = s.freezes
            p[KEY_ACTIVE_DAYS] = s.activeDaysTowardFreeze
            p[KEY_BROKEN] = s.brokenStreak
            p[KEY_BROKEN_AT] = s.brokenAtEpochDay
        }
    }

    companion object {
        /**
         * Renaming a key string leaves existing values unread, so they fall back to 0; each key's
         * int or long type must match what was stored.
         */
        private val KEY_STREAK = intPreferencesKey("streak_current")
        private val KEY_LAST_ACTIVE = longPreferencesKey("streak_last_active")
        private val KEY_FREEZES = intPreferencesKey("streak_freezes")
        private val KEY_ACTIVE_DAYS = intPreferencesKey("streak_active_days")
        private val KEY_BROKEN = intPreferencesKey("streak_broken")
        private val KEY_BROKEN_AT = longPreferencesKey("streak_broken_at")

        /** "Today" as a UTC epoch day. */
        fun todayUtc(): Long = LocalDate.now(ZoneOffset.UTC).toEpochDay()
    }
}
