/*
 * Adapts the lesson screen to navigation. Invoking an instance renders LessonScreen and makes its
 * exit pop the current entry.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.learn.LessonScreen

/** Lesson screen — back pops the back stack. */
internal class LessonScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Popping returns to whichever entry opened the lesson, such as the chapter list.
        LessonScreen(
            onExit = { navController.popBackStack() },
        )
    }
}
