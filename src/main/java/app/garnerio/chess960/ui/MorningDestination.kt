/*
 * Hosts the morning screen, which offers the daily puzzle and a new game. Neither choice pops the
 * morning screen, so going back returns to it.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.morning.MorningScreen

// ─── Rituel matinal ─────────────────────────────────────────────────────────

@Composable
fun AnimatedContentScope.MorningDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val onDaily = remember(navController) { { navController.navigate(Routes.puzzleSolve("daily")); Unit } }
    val onGame = remember(navController) {
        { sp: Int -> navController.navigate(Routes.game(sp, 600, 5)); Unit }
    }
    MorningScreen(onDaily = onDaily, onGame = onGame)
}
