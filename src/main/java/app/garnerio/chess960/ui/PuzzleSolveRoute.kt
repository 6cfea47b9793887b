/*
 * Shows the puzzle being solved and leaves it by popping the back stack.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveScreen

/** Solução de puzzle. */
class PuzzleSolveRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Exiting pops only this entry, so the user lands on whichever destination navigated here.
        PuzzleSolveScreen(
            onExit = { navController.popBackStack() },
        )
    }
}
