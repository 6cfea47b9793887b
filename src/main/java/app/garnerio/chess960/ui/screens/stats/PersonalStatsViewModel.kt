/*
 * Exposes personal statistics to the screen as a state flow that starts in Loading, loads a
 * repository snapshot on creation, and becomes Ready after each refresh or reset.
 */
package app.garnerio.chess960.ui.screens.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.PersonalStatsRepository
import app.garnerio.chess960.analytics.PersonalStatsTracker

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PersonalStatsViewModel @Inject constructor(
    private val repository: PersonalStatsRepository,
    private val tracker: PersonalStatsTracker,
) : ViewModel() {

    /**
     * Stays Loading only until the first snapshot arrives; later refreshes keep the old Ready
     * value visible until the new one replaces it.
     */
    private val _state = MutableStateFlow<PersonalStatsUiState>(PersonalStatsUiState.Loading)
    val state: StateFlow<PersonalStatsUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = PersonalStatsUiState.Ready(repository.snapshot())
        }
    }

    fun resetActivity() {
        // The reset runs before the coroutine starts, so the snapshot read afterwards reflects the
        // cleared activity.
        tracker.reset()
        viewModelScope.launch {
            _state.value = PersonalStatsUiState.Ready(repository.snapshot())
        }
    }
}
