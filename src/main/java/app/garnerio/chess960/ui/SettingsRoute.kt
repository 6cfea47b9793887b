/*
 * Connects the settings screen's about action to navigation.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.settings.SettingsScreen

/** Aba Config. */
class SettingsRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The route string "about" is given directly rather than through Routes. It must match a
        // destination registered under that name, or navigation fails.
        SettingsScreen(
            onOpenAbout = { navController.navigate("about") },
        )
    }
}
