/*
 * Resolves a lesson id to its owning chapter by scanning the chapters that LearnRepository
 * returns.
 */
package app.garnerio.chess960.ui

import androidx.lifecycle.ViewModel
import app.garnerio.chess960.data.LearnRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Lets a Composable ask "which chapter owns this lesson id?".
 */
@HiltViewModel
class DeepLinkViewModel @Inject constructor(
    private val learnRepository: LearnRepository
) : ViewModel() {

    /**
     * Uses the first chapter in repository order whose lessons include this id, so a duplicated
     * lesson maps to the earlier chapter; returns null when no chapter lists it.
     */
    fun chapterIdFor(lessonId: String): String? =
        learnRepository.getChapters().firstOrNull { chapter -> chapter.lessons.any { it.id == lessonId } }?.id
}
