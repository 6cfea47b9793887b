/*
 * Shows the puzzle hub and passes the solving mode the user picks on to navigation.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubScreen

/** Hub de Puzzles: lança um modo de solução. */
class PuzzleHubRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The mode id goes to Routes.puzzleSolve unchanged. The course route, by contrast, adds
        // "course:" to its day before using the same builder.
        PuzzleHubScreen(
            onSolve = { modeId -> navController.navigate(Routes.puzzleSolve(modeId)) },
        )
    }
}
