/*
 * Connects the profile screen's actions to navigation: a replay opened by game id, the friends
 * destination, and a return home after deletion.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.profile.ProfileScreen

/** Aba Perfil. */
class ProfileRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With inclusive set to false, popping stops at the "home" entry. If no such entry is on
        // the stack, nothing is popped.
        ProfileScreen(
            onReplay = { gameId ->
                navController.navigate(Routes.replay(gameId))
            },
            onFriends = { navController.navigate("friends") },
            // Volta à Home mantendo-a na pilha.
            onDeleted = { navController.popBackStack("home", false) },
        )
    }
}
