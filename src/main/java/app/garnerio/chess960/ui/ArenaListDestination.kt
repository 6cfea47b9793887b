/*
 * Wires the arena list screen into navigation: picking an arena pushes that arena's lobby route
 * onto the back stack.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.arena.ArenaListScreen

// ─── Arène ───────────────────────────────────────────────────────────────────

@Composable
fun AnimatedContentScope.ArenaListDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Keyed on navController, so the screen gets the same callback across recompositions, rebuilt
    // only when the controller changes.
    val onLobby = remember(navController) {
        { arenaId: String -> navController.navigate(Routes.arenaLobby(arenaId)); Unit }
    }
    ArenaListScreen(onLobby = onLobby)
}
