/*
 * Builds the puzzle hub screen state. On creation and on each refresh, it reads solved puzzle ids,
 * player stats and paths from the repository. It turns each path into a card with text in the
 * device language and a solved count, then publishes one whole snapshot through a read-only
 * StateFlow.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.PuzzleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PuzzleHubViewModel @Inject constructor(private val repository: PuzzleRepository) : ViewModel() {

    /**
     * Holds default values until the first refresh coroutine finishes, so the screen can briefly
     * show an empty hub.
     */
    private val _uiState = MutableStateFlow(PuzzleHubUiState())
    val uiState: StateFlow<PuzzleHubUiState> = _uiState.asStateFlow()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            val solved = repository.solvedPuzzleIds()
            val lang = Locale.getDefault().language
            val cards = repository.paths.map { path ->
                val pt = path.text(lang)
                PathCard(
                    id = path.id,
                    title = pt.title,
                    desc = pt.desc,
                    primary = path.primary,
                    total = path.puzzles.size,
                    solved = path.puzzles.count { it in solved },
                    entryRating = path.entryRating
                )
            }
            _uiState.value = PuzzleHubUiState(
                playerRating = repository.playerRating(),
                dailyStreak = repository.dailyStreak(),
                dailySolved = repository.isDailySolved(),
                totalCount = repository.pack.puzzles.size,
                themes = repository.themes,
                paths = cards
            )
        }
    }
}
