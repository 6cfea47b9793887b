/*
 * Provides the mentor list and per-level mentor game results for the training screen. Level
 * statistics come from the DAO's flow, are keyed by level with associateBy, so a later entry with
 * a duplicate level replaces an earlier one, and are held eagerly in viewModelScope; until the DAO
 * first emits, the StateFlow's value is an empty map.
 */
package app.garnerio.chess960.ui.screens.training

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.data.Character
import app.garnerio.chess960.data.CharacterRepository
import app.garnerio.chess960.data.db.MentorGameDao
import app.garnerio.chess960.data.db.MentorLevelStats

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Stellt die Mentoren und die Ergebnisse der Mentor-Partien je Stufe bereit.
 */
@HiltViewModel
class TrainingViewModel @Inject constructor(
    characterRepository: CharacterRepository,
    mentorGameDao: MentorGameDao,
) : ViewModel() {

    /**
     * Fetched once when the ViewModel is constructed and never re-read afterwards.
     */
    val mentors: List<Character> = characterRepository.mentors()

    /** Ergebnisse der Mentor-Partien, nach Stufe geordnet. */
    val levelStats: StateFlow<Map<Int, MentorLevelStats>> =
        mentorGameDao.levelStats()
            .map { list -> list.associateBy { it.level } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())
}
