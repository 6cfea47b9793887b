/*
 * Shows the flow screen and connects its back action to the navigation controller.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.flow.FlowScreen

/** Tela Flow; voltar desempilha a rota. */
class FlowRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Popping removes only this entry, so the user returns to the destination just below it on
        // the back stack.
        FlowScreen(onBack = { navController.popBackStack() })
    }
}
