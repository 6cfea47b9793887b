/*
 * Connects the course screen to navigation, turning the day the user picks into a puzzle-solving
 * destination.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.course.CourseScreen

/** Trilha guiada: toque num dia lança o puzzle do dia. */
class CourseRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The day becomes a mode id with the prefix "course:", so picking day 3 navigates with
        // "course:3".
        CourseScreen(
            onStartDay = { day -> navController.navigate(Routes.puzzleSolve("course:$day")) },
        )
    }
}
