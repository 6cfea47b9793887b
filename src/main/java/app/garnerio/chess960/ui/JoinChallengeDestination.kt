/*
 * Hosts the screen for joining a challenge. A successful join replaces it with the online game,
 * while exiting simply pops back.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.challenge.JoinChallengeScreen

@Composable
fun AnimatedContentScope.JoinChallengeDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val onGame = remember(navController) {
        { gameId: String ->
            navController.navigate(Routes.onlineGame(gameId)) { popUpTo("join/{gameId}") { inclusive = true } }
        }
    }
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    JoinChallengeScreen(onJoined = onGame, onExit = onBack)
}
