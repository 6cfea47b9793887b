/*
 * Hosts the analysis screen in the navigation graph and wires its play-on action to the
 * engine-game route.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.analysis.AnalysisScreen

/** Analysis destination of [RsNavHost]'s graph. */
internal class AnalysisDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Navigating to "engine-game" pushes a new entry above analysis, so Back returns here.
        AnalysisScreen(
            onPlayOn = { navController.navigate("engine-game") },
        )
    }
}
