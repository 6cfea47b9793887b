package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.online.OnlineSearchScreen

/** Online matchmaking queue. */
internal class OnlineSearchScreenContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The lessons button pushes "learn" as a new entry rather than popping, so the search entry stays
        // beneath it.
        OnlineSearchScreen(
            onMatched = { gameId ->
                navController.navigate(Routes.onlineGame(gameId)) {
                    // Also removing the search entry means back from the game skips the queue.
                    popUpTo("online-search") { inclusive = true }
                }
            },
            onLearn = { navController.navigate("learn") },
        )
    }
}
