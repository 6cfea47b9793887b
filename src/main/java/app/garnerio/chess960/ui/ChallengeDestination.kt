/*
 * Hosts the challenge screen. Once a challenge starts, it opens the online game and drops the
 * challenge screen from history.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.challenge.ChallengeScreen

@Composable
fun AnimatedContentScope.ChallengeDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val onGame = remember(navController) {
        { gameId: String ->
            navController.navigate(Routes.onlineGame(gameId)) { popUpTo("challenge") { inclusive = true } }
        }
    }
    ChallengeScreen(onStarted = onGame)
}
