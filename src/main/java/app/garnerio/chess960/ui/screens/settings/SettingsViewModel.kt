package app.garnerio.chess960.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.CharacterRepository
import app.garnerio.chess960.data.GameSettings
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.course.CourseReminderScheduler
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.chess960.ui.components.KingHighlight
import app.garnerio.chess960.ui.components.NotationStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settings: SettingsRepository,
    private val characters: CharacterRepository,
    private val online: OnlineRepository,
    private val courseReminders: CourseReminderScheduler,
    private val tracker: AnalyticsTracker,
    private val soundPlayer: SoundPlayer,
) : ViewModel() {

    /**
     * Eagerly starts collecting at construction, so ui.value is readable from any setter. It holds
     * GameSettings() until settings.settings first emits.
     */
    val ui: StateFlow<GameSettings> = settings.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, GameSettings())

    /**
     * Built once at construction. Later changes in the repository are not reflected here.
     */
    val commentators: List<CommentatorOption> =
        characters.all().map { CommentatorOption(it.id, it.name, it.emoji) }

    /** Local flip + async push to the user's online profile. Local write is
     *  authoritative; the network push is best-effort. */
    fun setHideGamesDefault(hide: Boolean) {
        viewModelScope.launch {
            settings.setHideGamesDefault(hide)
            // Any failure in the session or the push is swallowed, so the saved local value is
            // never rolled back.
            runCatching {
                val session = online.ensureSession()
                online.pushHideGamesDefault(session, hide)
            } // non-fatal: the local value is already saved
        }
    }
    fun setKingHighlight(level: KingHighlight) { viewModelScope.launch { settings.setKingHighlight(level) } }
    fun setLastMoveArrow(value: Boolean) { viewModelScope.launch { settings.setLastMoveArrow(value) } }
    fun setCommentaryEnabled(value: Boolean) { viewModelScope.launch { settings.setCommentaryEnabled(value) } }
    fun setCommentaryLearnOnly(value: Boolean) { viewModelScope.launch { settings.setCommentaryLearnOnly(value) } }
    fun setCommentator(id: String) { viewModelScope.launch { settings.setCommentator(id) } }

    /** Opt in/out of automatic update checks. */
    fun setAutoUpdateCheck(value: Boolean) {
        viewModelScope.launch { settings.setAutoUpdateCheck(value) }
        // Tracked immediately, without waiting for the launched save to finish.
        tracker.track("settings_changed", mapOf("key" to "auto_update"))
    }

    /** Opt in/out of analytics and pass the new state on to the tracker. */
    fun setAnalyticsEnabled(value: Boolean) {
        // This event is tracked before onEnabledChanged, so it reaches the tracker while the
        // tracker is still in its previous state.
        tracker.track("settings_changed", mapOf("key" to "analytics"))
        viewModelScope.launch { settings.setAnalyticsEnabled(value) }
        // This runs synchronously, possibly before the launched save completes.
        tracker.onEnabledChanged(value)
    }

    /** Rotate the analytics id. */
    fun resetAnalyticsId() { tracker.resetId() }
    fun onLanguageSwitched(tag: String) { tracker.track("lang_switched", mapOf("to" to tag)) }

    /** Move/confirm sounds: enable toggle and volume. */
    fun setSoundEnabled(value: Boolean) { viewModelScope.launch { settings.setSound(value) } }
    fun setSoundVolume(value: Float) {
        // The sample plays only after the new volume is saved.
        viewModelScope.launch { settings.setSoundVolume(value); soundPlayer.move() } // play a sample so the user hears the level
    }
    /** Move haptics. Flipping ON plays a test move; flipping OFF stays silent. */
    fun setMoveHaptics(value: Boolean) {
        viewModelScope.launch {
            settings.setMoveHaptics(value)
            // Only switching on plays the test move.
            if (value) soundPlayer.move()
        }
    }

    /** Flow timer toggle. */
    fun setFlowTimerEnabled(value: Boolean) {
        viewModelScope.launch { settings.setFlowTimer(value) }
    }

    /** Per-solution-move reveal cadence. */
    fun setSolutionStepMs(value: Long) {
        viewModelScope.launch { settings.setSolutionStepMs(value) }
    }

    /** Toggle the "move quality" rating. */
    fun setMoveQuality(value: Boolean) {
        viewModelScope.launch { settings.setMoveQuality(value) }
    }

    /** Toggle the mentor's post-game hints. */
    fun setMentorPostHints(value: Boolean) {
        viewModelScope.launch { settings.setMentorPostHints(value) }
        tracker.track("settings_changed", mapOf("key" to "mentor_post_hints"))
    }

    /** Pick the move-list notation. */
    fun setMoveNotation(value: NotationStyle) {
        viewModelScope.launch { settings.setMoveNotation(value) }
    }

    /** Toggle the course reminder. Saving also (re)schedules the reminder
     *  so the choice takes effect immediately. */
    fun setCourseReminderEnabled(value: Boolean) {
        viewModelScope.launch {
            settings.setCourseReminderEnabled(value)
            // The new flag is passed directly because ui.value may not yet reflect the write
            // above. The minute comes from ui.value, which holds GameSettings() defaults until the
            // repository's first emission.
            courseReminders.schedule(value, ui.value.courseReminderMinute)
        }
    }

    /** Reschedule the reminder at a new time. */
    fun setCourseReminderMinute(value: Int) {
        viewModelScope.launch {
            settings.setCourseReminderMinute(value)
            // Mirrors setCourseReminderEnabled: the new minute is passed directly, and the enabled
            // flag is read from the current state.
            courseReminders.schedule(ui.value.courseReminderEnabled, value)
        }
    }
}
