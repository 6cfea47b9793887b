package app.garnerio.chess960.ui.screens.learn

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.data.LearnRepository
import app.garnerio.chess960.learn.Chapter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** One chapter's lesson list (`learn/{chapterId}`), with the lessons already completed. */
@HiltViewModel
class ChapterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: LearnRepository,
) : ViewModel() {

    /** The chapter id argument is required, and an unknown id throws, as in [LessonViewModel]. */
    val chapter: Chapter = repository.chapterById(requireNotNull(savedStateHandle[LessonViewModel.ARG_CHAPTER]))

    val completedLessonIds: StateFlow<Set<String>> =
        repository.completedLessonIds.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), emptySet())
}
