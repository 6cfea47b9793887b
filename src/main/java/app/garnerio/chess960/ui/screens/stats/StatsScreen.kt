/*
 * Shows the personal stats snapshot from PersonalStatsViewModel: a spinner while it is Loading,
 * then a fixed sequence of titled sections once it is Ready. StatsContent turns each figure into a
 * localized string, hiding or swapping lines when a list is empty, a count is zero or a value is
 * null. sectionLabel turns tracked routes into section names for the favourites line. The reset
 * button calls back into the view model's resetActivity and shows a confirmation held in local
 * state.
 */
package app.garnerio.chess960.ui.screens.stats

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.PersonalStatsSnapshot
import app.garnerio.chess960.ui.components.ContentColumn

/** The personal stats: streak, course, puzzles, lessons, Flow, mentors and activity. */
@Composable
fun StatsScreen(viewModel: PersonalStatsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text(
                stringResource(R.string.stats_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.headlineMedium,
            )
            // Binding the state to s lets the Ready branch read its stats; the title above stays
            // in both states.
            when (val s = state) {
                PersonalStatsUiState.Loading ->
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(24.dp))
                is PersonalStatsUiState.Ready -> StatsContent(s.stats, viewModel::resetActivity)
            }
        }
    }
}

/**
 * Lays out every section in a fixed order from one snapshot; only resetDone is local state, and it
 * is not tied to the snapshot.
 */
@Composable
private fun StatsContent(stats: PersonalStatsSnapshot, onResetActivity: () -> Unit) {
    var resetDone by remember { mutableStateOf(false) }

    Section(stringResource(R.string.stats_streak_title))
    // A zero streak shows a single message instead of the count, milestone and encouragement
    // lines.
    if (stats.streak == 0) {
        Text(stringResource(R.string.stats_streak_zero))
    } else {
        // The streak goes in twice: once to choose the plural form, once as the number in the
        // text.
        Text(
            pluralStringResource(R.plurals.stats_streak_days, stats.streak, stats.streak),
            style = MaterialTheme.typography.headlineSmall,
        )
        // The milestone line appears only when both the days left and the milestone itself are
        // known.
        if (stats.daysToMilestone != null && stats.nextMilestone != null) {
            Text(stringResource(R.string.stats_streak_milestone, stats.daysToMilestone, stats.nextMilestone))
        }
        Text(stringResource(R.string.stats_streak_keep))
    }

    Section(stringResource(R.string.stats_section_course))
    // stats_of formats two numbers, the done count then the total, for example course day 3 of 30.
    Stat(R.string.stats_course_progress, stringResource(R.string.stats_of, stats.courseDay, stats.courseTotalDays))
    Stat(R.string.stats_course_streak, stringResource(R.string.stats_days, stats.courseStreak))

    Section(stringResource(R.string.stats_section_puzzles))
    Stat(R.string.stats_puzzle_level, stats.puzzleRating.toString())
    Stat(R.string.stats_puzzles_solved, stats.puzzlesSolved.toString())
    Stat(R.string.stats_solve_rate, stringResource(R.string.stats_percent, stats.solveRatePercent))
    // Theme lists are joined with the default comma separator and omitted when empty; the growth
    // hint only accompanies growth themes.
    if (stats.strongThemes.isNotEmpty()) Stat(R.string.stats_strong, stats.strongThemes.joinToString())
    if (stats.growthThemes.isNotEmpty()) {
        Stat(R.string.stats_growth, stats.growthThemes.joinToString())
        Text(stringResource(R.string.stats_growth_hint), style = MaterialTheme.typography.bodySmall)
    }

    Section(stringResource(R.string.stats_section_lessons))
    Stat(R.string.stats_lessons_done, stringResource(R.string.stats_of, stats.lessonsDone, stats.lessonsTotal))

    Section(stringResource(R.string.stats_section_flow))
    Stat(R.string.stats_flow_level, stats.flowLevel.toString())
    Stat(R.string.stats_flow_best_level, stats.flowBestLevel.toString())
    Stat(R.string.stats_flow_sessions, stats.flowSessions.toString())
    Stat(R.string.stats_flow_solved, stats.flowSolved.toString())
    Stat(R.string.stats_flow_accuracy, stringResource(R.string.stats_percent, stats.flowAccuracyPercent))
    Stat(R.string.stats_flow_streak, stats.flowBestStreak.toString())
    Stat(R.string.stats_flow_best_day, stats.flowBestDaySolved.toString())
    Stat(R.string.stats_flow_avg, stats.flowAvgPerSession.toString())
    Stat(R.string.stats_flow_time, stringResource(R.string.stats_minutes, stats.flowMinutes))

    Section(stringResource(R.string.stats_section_mentors))
    val help = stats.mentorHelp
    // No mentor data and zero mentor games read the same way, as the none message.
    if (help == null || help.games == 0) {
        Text(stringResource(R.string.stats_mentor_none))
    } else {
        Stat(R.string.stats_mentor_games, stringResource(R.string.stats_mentor_games_value, help.games, help.wins))
        stats.mentorBestClean?.let { Stat(R.string.stats_mentor_best_clean, it.toString()) }
        stats.mentorBestAny?.let { Stat(R.string.stats_mentor_best_any, it.toString()) }
        Stat(R.string.stats_mentor_hints_total, help.hints.toString())
        // mentorHints is a Triple whose first, second and third values fill the one hints string
        // in that order.
        Text(
            stringResource(
                R.string.stats_mentor_hints_value,
                stats.mentorHints.first, stats.mentorHints.second, stats.mentorHints.third,
            ),
            style = MaterialTheme.typography.bodySmall,
        )
        Stat(R.string.stats_mentor_undos, help.undos.toString())
        Stat(R.string.stats_mentor_advice_games, help.adviceGames.toString())
        // Weekly hint counts are joined with a middle dot, and the line is skipped when the list
        // is empty.
        if (stats.mentorHintsByWeek.isNotEmpty()) {
            Stat(R.string.stats_mentor_weekly, stats.mentorHintsByWeek.joinToString(" · "))
        }
    }

    Section(stringResource(R.string.stats_section_activity))
    // Total minutes are split into hours and the remainder: 135 minutes gives 2 and 15.
    Stat(
        R.string.stats_time_total,
        stringResource(R.string.stats_hours_minutes, stats.totalMinutes / 60, stats.totalMinutes % 60),
    )
    Stat(R.string.stats_active_streak, stringResource(R.string.stats_days, stats.activeDayStreak))
    if (stats.topSections.isNotEmpty()) {
        // Labels are de-duplicated after mapping because several routes share a section; home and
        // morning both become the home label. distinct keeps the order of first occurrence.
        Stat(R.string.stats_favourite, stats.topSections.map { sectionLabel(it) }.distinct().joinToString())
    }

    Spacer(Modifier.height(24.dp))
    // The button calls the reset first, then sets the flag; nothing waits for the reset to finish
    // before the note appears.
    OutlinedButton(
        onClick = { onResetActivity(); resetDone = true },
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(stringResource(R.string.stats_reset_activity))
    }
    if (resetDone) Text(stringResource(R.string.stats_reset_done), style = MaterialTheme.typography.bodySmall)
}

/** The section a tracked route belongs to; a route of no known section shows as it is. */
@Composable
private fun sectionLabel(route: String): String {
    // The key is the route up to its first slash and then up to its first question mark, so
    // puzzle-solve/12?x=1 gives puzzle-solve. The else branch returns the raw route from the
    // function, skipping the string lookup.
    val res = when (route.substringBefore('/').substringBefore('?')) {
        "home", "morning" -> R.string.stats_section_home
        "stats" -> R.string.stats_section_activity
        "settings", "about" -> R.string.stats_section_settings
        "local-setup", "game", "analysis" -> R.string.stats_section_local_game
        "flow" -> R.string.stats_section_flow
        "online-search", "online-game", "challenge", "join", "profile", "friends", "replay" ->
            R.string.stats_section_online
        "arenas", "arena", "spectate" -> R.string.stats_section_arenas
        "course" -> R.string.stats_section_course
        "learn", "lesson" -> R.string.stats_section_lessons
        "puzzles", "puzzle-solve" -> R.string.stats_section_puzzles
        "engine-game", "training", "sparring" -> R.string.stats_section_mentors
        else -> return route
    }
    return stringResource(res)
}

/**
 * A section heading with 24dp of space above it, separating it from the previous section, and 8dp
 * below.
 */
@Composable
private fun Section(title: String) {
    Spacer(Modifier.height(24.dp))
    Text(title, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
}

/** One figure: its label and value on a row. */
@Composable
private fun Stat(label: Int, value: String) {
    // The label's weight of 1 pushes the value to the row's end.
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(label), modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Text(value, style = MaterialTheme.typography.bodyLarge)
    }
}
