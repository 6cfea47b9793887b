/*
 * Hosts the game screen: back pops the current entry and analyze navigates to "analysis".
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.game.GameScreen

/** Game destination of [RsNavHost]'s graph. */
internal class GameDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Analysis is pushed above the game, so the game stays on the stack behind it.
        GameScreen(
            onBack = { navController.popBackStack() },
            onAnalyze = { navController.navigate("analysis") },
        )
    }
}
