/*
 * Turns a preferences DataStore into a stream of GameSettings and gives each setting its own
 * suspend setter. Reads go through `settings`, which rebuilds the whole object from each
 * preference snapshot DataStore emits and fills any absent key with a fixed default. Each write
 * runs one DataStore edit on one key. Boolean setters share the private `set` helper, numeric ones
 * clamp before storing, and enum ones store the constant's `name`. The key strings in the
 * companion object are what is persisted, so changing one makes the stored value unreachable and
 * the default returns.
 */
package app.garnerio.chess960.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.chess960.ui.components.KingHighlight
import app.garnerio.chess960.ui.components.NotationStyle
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persists user preferences via DataStore Preferences.
 */
@Singleton
class SettingsRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * A key that was never written yields the value after ?:, so a fresh install reads soundVolume
     * 0.7 and courseReminderMinute 1140 (19 * 60). Enum fields pass the raw stored string, which
     * may be null, straight to fromName, so null or unknown names are handled there, not here.
     */
    val settings: Flow<GameSettings> = dataStore.data.map { prefs ->
        GameSettings(
            autoQueen = prefs[KEY_AUTO_QUEEN] ?: false,
            captureAnimations = prefs[KEY_CAPTURE_ANIMATIONS] ?: true,
            sound = prefs[KEY_SOUND] ?: true,
            soundVolume = prefs[KEY_SOUND_VOLUME] ?: 0.7f,
            haptics = prefs[KEY_HAPTICS] ?: true,
            moveHaptics = prefs[KEY_MOVE_HAPTICS] ?: false,
            notifyMorning = prefs[KEY_NOTIFY_MORNING] ?: true,
            notifyEvening = prefs[KEY_NOTIFY_EVENING] ?: true,
            notifyArena = prefs[KEY_NOTIFY_ARENA] ?: true,
            kingHighlight = KingHighlight.fromName(prefs[KEY_KING_HIGHLIGHT]),
            lastMoveArrow = prefs[KEY_LAST_MOVE_ARROW] ?: true,
            commentaryEnabled = prefs[KEY_COMMENTARY_ENABLED] ?: true,
            commentaryLearnOnly = prefs[KEY_COMMENTARY_LEARN_ONLY] ?: false,
            commentator = prefs[KEY_COMMENTATOR] ?: "pesha",
            autoUpdateCheck = prefs[KEY_AUTO_UPDATE_CHECK] ?: true,
            moveNotation = NotationStyle.fromName(prefs[KEY_MOVE_NOTATION]),
            courseReminderEnabled = prefs[KEY_COURSE_REMINDER_ENABLED] ?: true,
            courseReminderMinute = prefs[KEY_COURSE_REMINDER_MINUTE] ?: 19 * 60,
            courseReminderAsked = prefs[KEY_COURSE_REMINDER_ASKED] ?: false,
            analyticsEnabled = prefs[KEY_ANALYTICS_ENABLED] ?: true,
            facingMode = FacingMode.fromName(prefs[KEY_FACING_MODE]),
            flowOnboardingDone = prefs[KEY_FLOW_ONBOARDING] ?: false,
            flowTimerEnabled = prefs[KEY_FLOW_TIMER] ?: true,
            solutionStepMs = prefs[KEY_SOLUTION_STEP] ?: 2000L,
            moveQuality = prefs[KEY_MOVE_QUALITY] ?: true,
            mentorPostHints = prefs[KEY_MENTOR_POST_HINTS] ?: true,
            hideGamesDefault = prefs[KEY_HIDE_GAMES] ?: false,
        )
    }

    /**
     * Every boolean setter like this one delegates to `set`, so each call commits its own separate
     * edit.
     */
    suspend fun setAutoQueen(value: Boolean) = set(KEY_AUTO_QUEEN, value)

    suspend fun setCaptureAnimations(value: Boolean) = set(KEY_CAPTURE_ANIMATIONS, value)

    suspend fun setSound(value: Boolean) = set(KEY_SOUND, value)

    /**
     * Clamps to 0..1 before storing, e.g. 1.5f is saved as 1.0f and -0.2f as 0.0f. The read side
     * does no clamping, so this is the only range guard.
     */
    suspend fun setSoundVolume(value: Float) {
        dataStore.edit { it[KEY_SOUND_VOLUME] = value.coerceIn(0f, 1f) }
    }

    suspend fun setHaptics(value: Boolean) = set(KEY_HAPTICS, value)

    suspend fun setMoveHaptics(value: Boolean) = set(KEY_MOVE_HAPTICS, value)

    suspend fun setNotifyMorning(value: Boolean) = set(KEY_NOTIFY_MORNING, value)

    suspend fun setNotifyEvening(value: Boolean) = set(KEY_NOTIFY_EVENING, value)

    suspend fun setNotifyArena(value: Boolean) = set(KEY_NOTIFY_ARENA, value)

    suspend fun setKingHighlight(value: KingHighlight) {
        // Persists the constant's name; renaming an enum constant leaves the old string on disk
        // for fromName to handle on read.
        dataStore.edit { it[KEY_KING_HIGHLIGHT] = value.name }
    }

    suspend fun setLastMoveArrow(value: Boolean) = set(KEY_LAST_MOVE_ARROW, value)

    suspend fun setCommentaryEnabled(value: Boolean) = set(KEY_COMMENTARY_ENABLED, value)

    suspend fun setCommentaryLearnOnly(value: Boolean) = set(KEY_COMMENTARY_LEARN_ONLY, value)

    /** Stores the id of the voice-over coach that narrates tactics. */
    suspend fun setCommentator(value: String) {
        // The id is stored exactly as given and is not checked. On read, "pesha" is used only when
        // the key is absent.
        dataStore.edit { it[KEY_COMMENTATOR] = value }
    }

    suspend fun setAutoUpdateCheck(value: Boolean) = set(KEY_AUTO_UPDATE_CHECK, value)

    /**
     * Stored by name like the other enum settings, and read back through NotationStyle.fromName.
     */
    suspend fun setMoveNotation(value: NotationStyle) {
        dataStore.edit { it[KEY_MOVE_NOTATION] = value.name }
    }

    suspend fun setCourseReminderEnabled(value: Boolean) = set(KEY_COURSE_REMINDER_ENABLED, value)

    suspend fun setCourseReminderMinute(value: Int) {
        // Keeps the minute-of-day within 0..1439, e.g. 1500 becomes 1439 and -5 becomes 0. An
        // evening time of 19:30 is passed as 1170.
        dataStore.edit { it[KEY_COURSE_REMINDER_MINUTE] = value.coerceIn(0, MINUTES_IN_DAY - 1) }
    }

    /** Latched once the permission ask fires, so it never repeats. */
    suspend fun setCourseReminderAsked() = set(KEY_COURSE_REMINDER_ASKED, true)

    suspend fun setAnalyticsEnabled(value: Boolean) = set(KEY_ANALYTICS_ENABLED, value)

    /**
     * Only ever writes true; no method in this class writes false to this key.
     */
    suspend fun setFlowOnboardingDone() = set(KEY_FLOW_ONBOARDING, true)

    suspend fun setFlowTimer(value: Boolean) = set(KEY_FLOW_TIMER, value)

    suspend fun setSolutionStepMs(value: Long) {
        // Clamps to 500..4000 ms, e.g. 100 is saved as 500 and 9000 as 4000. The default read when
        // the key is unset is 2000.
        dataStore.edit { it[KEY_SOLUTION_STEP] = value.coerceIn(500, 4000) }
    }

    suspend fun setMoveQuality(value: Boolean) = set(KEY_MOVE_QUALITY, value)
    suspend fun setMentorPostHints(value: Boolean) = set(KEY_MENTOR_POST_HINTS, value)

    suspend fun setHideGamesDefault(value: Boolean) = set(KEY_HIDE_GAMES, value)

    /**
     * Stored by name and read back through FacingMode.fromName.
     */
    suspend fun setFacingMode(value: FacingMode) {
        dataStore.edit { it[KEY_FACING_MODE] = value.name }
    }

    /**
     * Each call is a separate edit transaction, so changing two settings means two writes rather
     * than one combined update.
     */
    private suspend fun set(key: Preferences.Key<Boolean>, value: Boolean) {
        dataStore.edit { it[key] = value }
    }

    /**
     * Private, so these keys can only be read or written through this class's flow and setters.
     */
    private companion object {
        // Minutes in a day; the reminder minute is kept within 0 until this.
        const val MINUTES_IN_DAY = 1440

        val KEY_AUTO_QUEEN = booleanPreferencesKey("auto_queen")
        val KEY_CAPTURE_ANIMATIONS = booleanPreferencesKey("capture_animations")
        val KEY_SOUND = booleanPreferencesKey("sound")
        val KEY_SOUND_VOLUME = floatPreferencesKey("sound_volume")
        val KEY_HAPTICS = booleanPreferencesKey("haptics")
        val KEY_MOVE_HAPTICS = booleanPreferencesKey("move_haptics")
        val KEY_NOTIFY_MORNING = booleanPreferencesKey("notify_morning")
        val KEY_NOTIFY_EVENING = booleanPreferencesKey("notify_evening")
        val KEY_NOTIFY_ARENA = booleanPreferencesKey("notify_arena")
        val KEY_KING_HIGHLIGHT = stringPreferencesKey("king_highlight")
        val KEY_LAST_MOVE_ARROW = booleanPreferencesKey("last_move_arrow")
        val KEY_COMMENTARY_ENABLED = booleanPreferencesKey("commentary_enabled")
        val KEY_COMMENTARY_LEARN_ONLY = booleanPreferencesKey("commentary_learn_only")
        val KEY_COMMENTATOR = stringPreferencesKey("commentator")
        val KEY_AUTO_UPDATE_CHECK = booleanPreferencesKey("auto_update_check")
        val KEY_MOVE_NOTATION = stringPreferencesKey("move_notation")
        val KEY_COURSE_REMINDER_ENABLED = booleanPreferencesKey("course_reminder_enabled")
        val KEY_COURSE_REMINDER_MINUTE = intPreferencesKey("course_reminder_minute")
        val KEY_COURSE_REMINDER_ASKED = booleanPreferencesKey("course_reminder_asked")
        val KEY_ANALYTICS_ENABLED = booleanPreferencesKey("analytics_enabled")
        /**
         * The persisted name "local_facing_mode" differs from the constant's name; only the string
         * matters for existing stored data.
         */
        val KEY_FACING_MODE = stringPreferencesKey("local_facing_mode")
        val KEY_FLOW_ONBOARDING = booleanPreferencesKey("flow_onboarding_done")
        val KEY_FLOW_TIMER = booleanPreferencesKey("flow_timer")
        val KEY_SOLUTION_STEP = longPreferencesKey("solution_step_ms")
        /**
         * Stored under "move_quality_live" rather than a name matching the constant; changing that
         * string would reset the setting to its default of true.
         */
        val KEY_MOVE_QUALITY = booleanPreferencesKey("move_quality_live")
        val KEY_MENTOR_POST_HINTS = booleanPreferencesKey("mentor_post_hints")
        val KEY_HIDE_GAMES = booleanPreferencesKey("hide_games_default")
    }
}
