package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.training.TrainingScreen

/** Training destination of [RsNavHost]'s graph. */
internal class TrainingDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The character id reported by the training screen is passed to Routes.sparring to build
        // the sparring route.
        TrainingScreen(
            onCharacterSelected = { characterId -> navController.navigate(Routes.sparring(characterId)) },
        )
    }
}
