/*
 * Merges the repository's completed-lesson and rating-unlock flows with its chapter list into one
 * screen state, shared as a StateFlow for the lifetime of the ViewModel.
 */
package app.garnerio.chess960.ui.screens.learn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.LearnRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class LearnMapViewModel @Inject constructor(
    repository: LearnRepository,
) : ViewModel() {

    /**
     * Any emission from either flow rebuilds the state and calls getChapters() again. Until both
     * flows have emitted, subscribers see only the initial value, which has the chapters and
     * leaves the other fields at their defaults.
     */
    val uiState: StateFlow<LearnMapUiState> =
        combine(
            repository.completedLessonIds,
            repository.ratingUnlocked,
        ) { completed, unlocked ->
            LearnMapUiState(
                chapters = repository.getChapters(),
                completedLessonIds = completed,
                ratingUnlocked = unlocked,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS),
            LearnMapUiState(repository.getChapters()),
        )

    private companion object {
        // Upstream collection continues for 5,000 ms after the last subscriber leaves, so a short
        // gap in collection does not restart the repository flows.
        const val STOP_TIMEOUT_MS = 5_000L
    }
}
