/*
 * Hosts the engine-game screen, mapping exit to a back-stack pop and analyze to the analysis
 * route.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.enginegame.EngineGameScreen

/** Engine-game destination of [RsNavHost]'s graph. */
internal class EngineGameDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Analysis opens "engine-game" by plain navigate too, so switching back and forth stacks
        // fresh entries instead of reusing them.
        EngineGameScreen(
            onExit = { navController.popBackStack() },
            onAnalyze = { navController.navigate("analysis") },
        )
    }
}
