/*
 * Hosts the learn map, routing a chosen chapter to its chapter route and the training action to
 * "training".
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.learn.LearnMapScreen

/** Learn-map destination of [RsNavHost]'s graph. */
internal class LearnMapDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Routes.chapter builds the route from the reported chapter id; each target is pushed
        // above the map, so Back returns to it.
        LearnMapScreen(
            onChapterSelected = { chapterId ->
                navController.navigate(Routes.chapter(chapterId))
            },
            onOpenTraining = { navController.navigate("training") },
        )
    }
}
