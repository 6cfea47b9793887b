/*
 * Hosts onboarding and, on either exit, clears the stack down to the "home" entry.
 */
package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.garnerio.chess960.ui.screens.onboarding.OnboardingScreen

/** Onboarding destination of [RsNavHost]'s graph. */
internal class OnboardingDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Finishing leaves home on top; learn pops down to home before pushing, so home,
        // onboarding becomes home, learn and Back from learn reaches home.
        OnboardingScreen(
            onFinish = {
                // Pop back to home, keeping home itself on the stack.
                navController.popBackStack("home", inclusive = false)
            },
            onLearn = {
                navController.navigate("learn") { popUpTo("home") { inclusive = false } }
            },
        )
    }
}
