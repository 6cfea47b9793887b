package app.garnerio.chess960.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel

/** Quick game used by the Morning hub (10+5). */
private const val MORNING_GAME_MINUTES = 10
private const val MORNING_GAME_INCREMENT = 5

/** Sentinel for "no preselected SP" in the local-setup route. */
private const val NO_PRESELECTED_SP = -1

/** Navigates for an app-link [link]; [deepLinkViewModel] resolves lesson→chapter. */
private fun NavController.navigateDeepLink(
    link: DeepLink,
    deepLinkViewModel: DeepLinkViewModel,
) {
    when (link) {
        is DeepLink.Challenge -> navigate(Routes.joinChallenge(link.gameId))
        is DeepLink.Puzzle -> navigate(Routes.puzzleSolve("mix", link.puzzleId))
        DeepLink.Daily -> navigate(Routes.puzzleSolve("daily"))
        is DeepLink.Lesson -> {
            val chapterId = deepLinkViewModel.chapterIdFor(link.lessonId)
            // A null from chapterIdFor means the lesson is unknown. The fallback below handles
            // that case, so this never builds a lesson route with a missing chapter.
            if (chapterId != null) navigate(Routes.lesson(chapterId, link.lessonId))
            // Unknown lesson id → its chapter can't be resolved; land on the chapter list.
            else navigate("learn")
        }
        is DeepLink.LocalSetup -> navigate(Routes.localSetup(link.sp))
        DeepLink.Course -> navigate("course")
        is DeepLink.Game -> navigate(Routes.replay(link.gameId))
        is DeepLink.Learn -> {
            // No chapter → the chapter list; with one → that chapter.
            val chapterId = link.chapterId
            if (chapterId == null) navigate("learn") else navigate(Routes.chapter(chapterId))
        }
        is DeepLink.Profile -> navigate("profile")
    }
}

@Composable
fun RsNavHost(
    pendingDeepLinkPath: String? = null,
    onDeepLinkConsumed: () -> Unit = {},
    // Onboarding gate: isDone() decides whether onboarding is shown.
    onboardingViewModel: OnboardingViewModel = hiltViewModel(),
    // Resolves lesson→chapter for deep links.
    deepLinkViewModel: DeepLinkViewModel = hiltViewModel(),
    // Tracker fed on every back-stack change below.
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
) {
    // Remembered so the effects below, keyed on this instance, are not restarted on recomposition.
    val navController = rememberNavController()

    // Feed the tracker on every back-stack change. Keyed on the controller.
    LaunchedEffect(navController) {
        // collect never returns on its own. It is cancelled only when the controller key changes
        // or this host leaves composition.
        navController.currentBackStackEntryFlow.collect(RsNavHostScreenTracker(analyticsViewModel))
    }

    // First-run gate: go to onboarding until it has been completed.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this check runs once per entry into composition. Onboarding is pushed
        // on top of "home", which stays underneath it on the back stack.
        if (!onboardingViewModel.isDone()) {
            navController.navigate("onboarding")
        }
    }

    // Deep-link navigation, keyed on the path.
    LaunchedEffect(pendingDeepLinkPath) {
        // Consume the pending link before navigating so it isn't handled again.
        if (pendingDeepLinkPath != null) {
            // An unparseable path is still consumed, so it is dropped without navigating rather
            // than retried on the next recomposition.
            onDeepLinkConsumed()
            DeepLinkRouter.parse(pendingDeepLinkPath)?.let { link ->
                navController.navigateDeepLink(link, deepLinkViewModel)
            }
        }
    }

    // Every navigate() call here, including onboarding and deep links, pushes onto "home", so back
    // from the first screen returns to it.
    NavHost(navController = navController, startDestination = "home") {
        composable("onboarding") { onboardingScreen(navController) }
        composable("home") { homeScreen(navController) }
        composable("settings") { settingsScreen(navController) }
        composable("stats") { statsScreen() }
        composable("course") { courseScreen(navController) }
        composable("flow") { flowScreen(navController) }
        composable("about") { aboutScreen() }
        // Local game setup; the optional `sp` query param preselects a starting position.
        composable(
            route = "local-setup?sp={sp}",
            arguments = listOf(
                navArgument("sp") {
                    type = NavType.IntType
                    // Routes built without ?sp= get this value, so the setup screen must treat -1
                    // as "nothing chosen".
                    defaultValue = NO_PRESELECTED_SP
                },
            ),
        ) { localSetupScreen(navController) }
        // All three path arguments are required and typed Int, so a route with a missing or
        // non-numeric segment does not match this destination.
        composable(
            route = "game/{sp}/{initialSec}/{incrementSec}",
            arguments = listOf(
                navArgument("sp") { type = NavType.IntType },
                navArgument("initialSec") { type = NavType.IntType },
                navArgument("incrementSec") { type = NavType.IntType },
            ),
        ) { gameScreen(navController) }
        composable("analysis") { analysisScreen(navController) }
        composable("engine-game") { engineGameScreen(navController) }
        composable("training") { trainingScreen(navController) }
        // No arguments list, so {characterId} arrives as a string argument.
        composable("sparring/{characterId}") { sparringScreen(navController) }
        composable("learn") { learnScreen(navController) }
        composable("learn/{chapterId}") { chapterScreen(navController) }
        composable("lesson/{chapterId}/{lessonId}") { lessonScreen(navController) }
        composable("online-search") { onlineSearchScreen(navController) }
        composable("online-game/{gameId}") { onlineGameScreen(navController) }
        composable("challenge") { challengeScreen(navController) }
        // Join a friend's challenge; also reachable through an HTTPS app link declared in-graph.
        composable(
            route = "join/{gameId}",
            deepLinks = listOf(navDeepLink { uriPattern = "https://links.example/c/{gameId}" }),
        ) { joinScreen(navController) }
        composable("arenas") { arenasScreen(navController) }
        composable("arena/{arenaId}") { arenaScreen(navController) }
        composable("spectate/{gameId}") { spectateScreen() }
        composable("morning") { morningScreen(navController) }
        composable("profile") { profileScreen(navController) }
        composable("friends") { friendsScreen() }
        composable("replay/{gameId}") { replayScreen() }
        composable("puzzles") { puzzlesScreen(navController) }
        // Puzzle solve runner: /{mode} selects the set (e.g. mix, daily); ?puzzleId= opens one puzzle.
        composable(
            route = "puzzle-solve/{mode}?puzzleId={puzzleId}",
            arguments = listOf(
                navArgument("puzzleId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { puzzleSolveScreen(navController) }
    }
}
