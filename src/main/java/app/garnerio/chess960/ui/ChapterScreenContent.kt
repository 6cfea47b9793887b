/*
 * Adapts the chapter list screen to navigation. Invoking an instance renders ChapterScreen and
 * turns a lesson selection into a push of the route that Routes.lesson builds from the chapter and
 * lesson ids.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.learn.ChapterScreen

/** Lesson chapter list — tap a lesson to open it. */
internal class ChapterScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each tap pushes a new entry without popping, so the chapter list stays on the back stack
        // beneath the lesson.
        ChapterScreen(
            onOpenLesson = { chapterId, lessonId ->
                navController.navigate(Routes.lesson(chapterId, lessonId))
            },
        )
    }
}
