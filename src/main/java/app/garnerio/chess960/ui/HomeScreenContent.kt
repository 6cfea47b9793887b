/*
 * Connects the home hub's buttons to navigation. Invoking an instance renders HomeScreen and gives
 * each callback a lambda that pushes one destination onto the held NavHostController.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.home.HomeScreen

/** App landing hub with quick mode entry points. */
internal class HomeScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No callback uses popUpTo, so home stays beneath whatever it opens and back returns to
        // it. Local play builds its route with Routes.localSetup(); the others use fixed route
        // strings. Route names don't always match the callback: onMentor opens "training" and
        // onTraining opens "learn".
        HomeScreen(
            onPlayLocal = { navController.navigate(Routes.localSetup()) },
            onMentor = { navController.navigate("training") },
            onTraining = { navController.navigate("learn") },
            onPuzzles = { navController.navigate("puzzles") },
            onCourse = { navController.navigate("course") },
            onFlow = { navController.navigate("flow") },
            onOnline = { navController.navigate("online-search") },
            onChallenge = { navController.navigate("challenge") },
            onProfile = { navController.navigate("profile") },
            onStats = { navController.navigate("stats") },
            onMorning = { navController.navigate("morning") },
            onArenas = { navController.navigate("arenas") },
            onSettings = { navController.navigate("settings") },
            onAbout = { navController.navigate("about") },
        )
    }
}
