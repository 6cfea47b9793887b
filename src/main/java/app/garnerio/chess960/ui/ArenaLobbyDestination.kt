/*
 * Hosts the arena lobby and turns its three callbacks into navigation. Joining or spectating a
 * game pushes the matching route by game id, and exiting pops the lobby off the back stack.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.arena.ArenaLobbyScreen

@Composable
fun AnimatedContentScope.ArenaLobbyDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val onGame = remember(navController) {
        { gameId: String -> navController.navigate(Routes.onlineGame(gameId)); Unit }
    }
    val onSpectate = remember(navController) {
        { gameId: String -> navController.navigate(Routes.spectate(gameId)); Unit }
    }
    // The trailing Unit discards popBackStack's Boolean result so the lambda fits a no-result
    // callback.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    ArenaLobbyScreen(onGame = onGame, onSpectate = onSpectate, onExit = onBack)
}
