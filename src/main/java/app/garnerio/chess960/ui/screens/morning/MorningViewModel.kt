/*
 * Holds the morning screen's state as one StateFlow, which refresh() builds for the current UTC
 * day from the morning, streak and puzzle repositories. A collector started in init updates only
 * the settings field. refresh() replaces the whole state but carries the settings over. The goal
 * and repair actions write through a repository and then call refresh(), so the screen shows the
 * change.
 */
package app.garnerio.chess960.ui.screens.morning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.MorningRepository
import app.garnerio.chess960.data.PuzzleRepository
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.StreakEngine
import app.garnerio.chess960.data.StreakRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MorningViewModel @Inject constructor(
    private val morning: MorningRepository,
    private val streak: StreakRepository,
    private val puzzles: PuzzleRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MorningUiState())
    val uiState: StateFlow<MorningUiState> = _uiState.asStateFlow()

    /**
     * The collector runs for the ViewModel's lifetime, and refresh() is launched right after it,
     * so both coroutines run at the same time.
     */
    init { viewModelScope.launch { settingsRepository.settings.collect { s -> _uiState.update { it.copy(settings = s) } } }; refresh() }

    fun setNotify(kind: String, value: Boolean) {
        // Any kind other than the morning and evening constants sets the arena flag, and that
        // includes NOTIFY_ARENA and any unknown string.
        viewModelScope.launch { when (kind) { NOTIFY_MORNING -> settingsRepository.setNotifyMorning(value); NOTIFY_EVENING -> settingsRepository.setNotifyEvening(value); else -> settingsRepository.setNotifyArena(value) } }
    }

    companion object { const val NOTIFY_MORNING = "morning"; const val NOTIFY_EVENING = "evening"; const val NOTIFY_ARENA = "arena" }

    fun refresh() {
        viewModelScope.launch {
            val today = StreakRepository.todayUtc()
            // The streak and the freezes both come from this one stored snapshot, so they describe
            // the same read.
            val stored = streak.state()
            _uiState.value = MorningUiState(
                epochDay = today,
                spNumber = morning.dailySp(today),
                fact = morning.fact(today),
                dailySolved = puzzles.isDailySolved(today),
                dailySolveSeconds = morning.dailySolveSeconds(today),
                streak = StreakEngine.displayStreak(stored, today),
                freezes = stored.freezes,
                canRepair = streak.canRepair(today),
                milestone = puzzles.consumeMilestone(),
                goalMinutes = morning.goalMinutes(),
                goalProgress = morning.todayProgressMinutes(today),
                // Read last, after the suspending lookups, so the settings collected meanwhile are kept.
                settings = _uiState.value.settings,
            )
        }
    }

    /**
     * This clears only the local milestone. The next refresh() sets it to whatever
     * consumeMilestone() returns at that time.
     */
    fun dismissMilestone() = _uiState.update { it.copy(milestone = null) }

    fun setGoal(minutes: Int) {
        viewModelScope.launch { morning.setGoalMinutes(minutes); refresh() }
    }

    fun repair() {
        viewModelScope.launch { streak.repair(); refresh() }
    }
}
