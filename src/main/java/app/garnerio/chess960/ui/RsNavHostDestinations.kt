package app.garnerio.chess960.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.garnerio.chess960.ui.screens.about.AboutScreen
import app.garnerio.chess960.ui.screens.arena.SpectateScreen
import app.garnerio.chess960.ui.screens.profile.FriendsScreen
import app.garnerio.chess960.ui.screens.profile.ReplayScreen
import app.garnerio.chess960.ui.screens.stats.StatsScreen

// [RsNavHost]'s destinations: each invokes its wrapper with this scope and the destination's entry.

/** The back-stack entry of the destination being drawn (the NavHost provides it as the owner). */
@Composable
private fun entry() = LocalViewModelStoreOwner.current as NavBackStackEntry

@Composable internal fun AnimatedContentScope.onboardingScreen(nav: NavHostController) = OnboardingDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.homeScreen(nav: NavHostController) = HomeScreenContent(nav)(this, entry())
@Composable internal fun AnimatedContentScope.settingsScreen(nav: NavHostController) = SettingsRoute(nav)(this, entry())
@Composable internal fun statsScreen() = StatsScreen()
@Composable internal fun AnimatedContentScope.courseScreen(nav: NavHostController) = CourseRoute(nav)(this, entry())
@Composable internal fun AnimatedContentScope.flowScreen(nav: NavHostController) = FlowRoute(nav)(this, entry())
@Composable internal fun aboutScreen() = AboutScreen()
@Composable internal fun AnimatedContentScope.localSetupScreen(nav: NavHostController) = LocalGameSetupRoute(nav)(this, entry())
@Composable internal fun AnimatedContentScope.gameScreen(nav: NavHostController) = GameDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.analysisScreen(nav: NavHostController) = AnalysisDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.engineGameScreen(nav: NavHostController) = EngineGameDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.trainingScreen(nav: NavHostController) = TrainingDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.sparringScreen(nav: NavHostController) = SparringDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.learnScreen(nav: NavHostController) = LearnMapDestination(nav)(this, entry())
@Composable internal fun AnimatedContentScope.chapterScreen(nav: NavHostController) = ChapterScreenContent(nav)(this, entry())
@Composable internal fun AnimatedContentScope.lessonScreen(nav: NavHostController) = LessonScreenContent(nav)(this, entry())
@Composable internal fun AnimatedContentScope.onlineSearchScreen(nav: NavHostController) = OnlineSearchScreenContent(nav)(this, entry())
@Composable internal fun AnimatedContentScope.onlineGameScreen(nav: NavHostController) = OnlineGameDestination(nav, entry())
@Composable internal fun AnimatedContentScope.challengeScreen(nav: NavHostController) = ChallengeDestination(nav, entry())
@Composable internal fun AnimatedContentScope.joinScreen(nav: NavHostController) = JoinChallengeDestination(nav, entry())
@Composable internal fun AnimatedContentScope.arenasScreen(nav: NavHostController) = ArenaListDestination(nav, entry())
@Composable internal fun AnimatedContentScope.arenaScreen(nav: NavHostController) = ArenaLobbyDestination(nav, entry())
@Composable internal fun spectateScreen() = SpectateScreen()
@Composable internal fun AnimatedContentScope.morningScreen(nav: NavHostController) = MorningDestination(nav, entry())
@Composable internal fun AnimatedContentScope.profileScreen(nav: NavHostController) = ProfileRoute(nav)(this, entry())
@Composable internal fun friendsScreen() = FriendsScreen()
@Composable internal fun replayScreen() = ReplayScreen()
@Composable internal fun AnimatedContentScope.puzzlesScreen(nav: NavHostController) = PuzzleHubRoute(nav)(this, entry())
@Composable internal fun AnimatedContentScope.puzzleSolveScreen(nav: NavHostController) = PuzzleSolveRoute(nav)(this, entry())
