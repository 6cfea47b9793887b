/*
 * Hosts the sparring screen: back pops the current entry, analyze pushes the analysis route.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.training.SparringScreen

internal class SparringDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Since analysis is pushed on top, Back from analysis returns to this sparring entry.
        SparringScreen(
            onBack = { navController.popBackStack() },
            onAnalyze = { navController.navigate("analysis") },
        )
    }
}
