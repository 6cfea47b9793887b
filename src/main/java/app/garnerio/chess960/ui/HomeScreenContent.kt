package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.home.HomeScreen

/** App landing hub with quick mode entry points. */
private class HomeScreenContent(private val navController: NavHostController) {
    /**
     * The scope and back-stack entry are unused.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each entry point pushes its route above home, so back returns here. All routes except
        // local setup are literal strings. They must match registered destinations, or navigate
        // throws.
        HomeScreen(
            onOpenLocalSetup = { navController.navigate(Routes.localSetup()) },
            onOpenTraining = { navController.navigate("training") },
            onOpenLearn = { navController.navigate("learn") },
            onOpenPuzzles = { navController.navigate("puzzles") },
            onOpenCourse = { navController.navigate("course") },
            onOpenFlow = { navController.navigate("flow") },
            onOpenOnline = { navController.navigate("online-search") },
            onOpenChallenge = { navController.navigate("challenge") },
            onOpenProfile = { navController.navigate("profile") },
            onOpenStats = { navController.navigate("stats") },
            onOpenMorning = { navController.navigate("morning") },
            onOpenArenas = { navController.navigate("arenas") },
            onOpenSettings = { navController.navigate("settings") },
        )
    }
}
