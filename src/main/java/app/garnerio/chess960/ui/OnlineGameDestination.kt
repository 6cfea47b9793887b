/*
 * Hosts the online game screen with callbacks to leave and to open analysis. Both lambdas are
 * remembered per navController, so recompositions pass the same instances.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.online.OnlineGameScreen

/**
 * Monte l'écran de jeu en ligne ([OnlineGameScreen]) : retour par
 * `popBackStack`, analyse par `navController.navigate("analysis")`.
 */
@Composable
fun AnimatedContentScope.OnlineGameDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    // A plain route string is used here instead of a Routes builder, so it must match the analysis
    // destination's registered route exactly.
    val onAnalysis = remember(navController) { { navController.navigate("analysis"); Unit } }
    OnlineGameScreen(
        onExit = onBack,
        onAnalyze = onAnalysis,
    )
}
