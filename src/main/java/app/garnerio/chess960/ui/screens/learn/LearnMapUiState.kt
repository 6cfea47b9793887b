package app.garnerio.chess960.ui.screens.learn

import app.garnerio.chess960.learn.Chapter

/**
 * The learn map: the chapter catalogue, the lessons already completed and whether the rating is
 * unlocked.
 */
data class LearnMapUiState(
    val chapters: List<Chapter>,
    val completedLessonIds: Set<String> = emptySet(),
    val ratingUnlocked: Boolean = false,
)
