/*
 * Builds the single snapshot behind the stats page by reading the puzzle, course, learning and
 * streak repositories plus several DAOs, then deriving rates, streaks and rankings through
 * PersonalStats helpers. The public snapshot call drives everything: it calls flowStats,
 * mentorHintsByWeek and todayEpochDay itself, and passes the same nowMs to the hint buckets and to
 * today's epoch day so both use one clock. Each Flow is sampled once with first(), so the result
 * is a point-in-time view rather than a live stream.
 */
package app.garnerio.chess960.analytics

import app.garnerio.chess960.data.CourseRepository
import app.garnerio.chess960.data.LearnRepository
import app.garnerio.chess960.data.PuzzleRepository
import app.garnerio.chess960.data.StreakRepository
import app.garnerio.chess960.data.db.FlowDao
import app.garnerio.chess960.data.db.FlowTotals
import app.garnerio.chess960.data.db.MentorGameDao
import app.garnerio.chess960.data.db.PersonalStatsDao
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Aggregates everything the stats page shows into one [PersonalStatsSnapshot]. Pure reads: it
 * never writes.
 */
@Singleton
class PersonalStatsRepository @Inject constructor(
    private val puzzles: PuzzleRepository,
    private val course: CourseRepository,
    private val learn: LearnRepository,
    private val streaks: StreakRepository,
    private val personalDao: PersonalStatsDao,
    private val mentorDao: MentorGameDao,
    private val flowDao: FlowDao,
) {
    /**
     * Pass a fixed nowMs to make the weekly hint buckets and the active-day streak reproducible,
     * for example in tests; the default reads the wall clock once.
     */
    suspend fun snapshot(nowMs: Long = System.currentTimeMillis()): PersonalStatsSnapshot {
        val streak = streaks.displayStreak().toInt()
        val courseSnap = course.snapshot().first()
        // The solve rate comes from these raw attempt counts, while puzzlesSolved below uses the
        // size of the solved-id collection, so the two figures are computed from different
        // sources.
        val (attempts, solvedAttempts) = puzzles.attemptCounts()
        val solvedByTheme = puzzles.solvedByTheme()
        val puzzlesSolved = puzzles.solvedPuzzleIds().size
        val lessonsDone = learn.completedLessonIds.first().size
        // Totals lessons across every chapter, so chapters of 5 and 7 lessons give 12.
        val lessonsTotal = learn.getChapters().sumOf { it.lessons.size }
        val activeDays = personalDao.activeDays()

        // Most-used sections, skipping [EXCLUDED_SECTIONS]; extra rows are fetched so that
        // [TOP_SECTIONS] can still remain after filtering.
        val extra = (personalDao.topScreens(EXCLUDED_SECTIONS.size + TOP_SECTIONS))
            .map { it.screen }.filter { it !in EXCLUDED_SECTIONS }.take(TOP_SECTIONS)
        val flow = flowStats()
        // associateBy keeps the last row when two rows share a level.
        val mentorLevels = mentorDao.levelStats().first().associateBy { it.level }
        val hintsByWeek = mentorHintsByWeek(nowMs)

        // totalMinutes truncates by integer division, so 119,999 ms reports 1 minute, and a null
        // foreground total reports 0.
        return PersonalStatsSnapshot(
            streak = streak,
            daysToMilestone = PersonalStats.daysToMilestone(streak),
            nextMilestone = PersonalStats.nextMilestone(streak),
            courseDay = courseSnap.currentDay, courseTotalDays = course.totalDays, courseStreak = courseSnap.streak,
            puzzleRating = puzzles.playerRating().toInt(),
            puzzlesSolved = puzzlesSolved, solveRatePercent = PersonalStats.solveRatePercent(attempts, solvedAttempts),
            strongThemes = PersonalStats.strongThemes(solvedByTheme),
            growthThemes = PersonalStats.growthThemes(puzzles.themes, solvedByTheme),
            lessonsDone = lessonsDone, lessonsTotal = lessonsTotal,
            totalMinutes = ((personalDao.totalForegroundMs() ?: 0L) / MS_PER_MINUTE),
            activeDayStreak = PersonalStats.activeDayStreak(activeDays, todayEpochDay(nowMs)),
            activeDaysTotal = activeDays.size,
            topSections = extra,
            mentorBestClean = mentorDao.bestBeatenLevelClean(),
            mentorBestAny = mentorDao.bestBeatenLevel(),
            mentorLevels = mentorLevels,
            mentorHints = Triple(mentorDao.totalHintsNovice(), mentorDao.totalHintsSpec(), mentorDao.totalHintsPro()),
            mentorHelp = mentorDao.helpTotals(),
            mentorHintsByWeek = hintsByWeek,
            flowSessions = flow.sessions,
            flowSolved = flow.solved,
            flowAccuracyPercent = flow.accuracyPercent,
            flowMinutes = flow.minutes,
            flowBestStreak = flow.bestStreak,
            flowLevel = flow.level,
            flowBestLevel = flow.bestLevel,
            flowBestDaySolved = flow.bestDaySolved,
            flowAvgPerSession = flow.avgPerSession,
        )
    }

    /**
     * Flow puzzle-run totals plus the current and best level.
     */
    private suspend fun flowStats(): FlowStatsBlock {
        // With no totals row, an all-zero FlowTotals is used, so every derived field below comes
        // from zeros instead of failing.
        val t = flowDao.totals().first() ?: FlowTotals(0, 0, 0, 0, 0L, 0)
        val state = flowDao.state()
        // Accuracy treats solved plus failed as the attempt count, and avgPerSession divides only
        // when sessions is non-zero, truncating, so 10 solved over 3 sessions gives 3.
        return FlowStatsBlock(
            sessions = t.sessions,
            solved = t.solved,
            accuracyPercent = PersonalStats.solveRatePercent(t.solved + t.failed, t.solved),
            minutes = t.durationMs / MS_PER_MINUTE,
            bestStreak = t.bestStreak,
            level = state?.rating ?: 0,
            bestLevel = state?.bestRating ?: 0,
            bestDaySolved = flowDao.bestDay().first()?.solved ?: 0,
            avgPerSession = if (t.sessions == 0) 0 else t.solved / t.sessions,
        )
    }

    /** Hints spent per week for the last [HINT_WEEKS] weeks, oldest first. */
    private suspend fun mentorHintsByWeek(nowMs: Long): List<Int> {
        // One query covers the whole window, with since set to 28 days before nowMs, and the games
        // are then split into weeks in memory.
        val weekMs = 7 * DAY_MS
        val since = nowMs - HINT_WEEKS * weekMs
        val games = mentorDao.since(since)
        // Bucket w starts at nowMs minus (4 - w) weeks, so w = 0 is the oldest week and w = 3 ends
        // at nowMs.
        return (0 until HINT_WEEKS).map { w ->
            val start = nowMs - (HINT_WEEKS - w) * weekMs
            val end = start + weekMs
            // The end bound is exclusive, so a game exactly on a week boundary falls into the
            // later bucket only, and a game stamped exactly at nowMs is not counted.
            games.filter { it.playedAt in start until end }
                .sumOf { it.hintsNovice + it.hintsSpec + it.hintsPro }
        }
    }

    /**
     * The calendar day as epoch day, for the local zone, so [PersonalStats.activeDayStreak] counts
     * local calendar days rather than 24-hour spans.
     */
    private fun todayEpochDay(nowMs: Long): Long {
        // getOffset uses the zone's rule at that instant, including daylight saving. At UTC+2,
        // 23:00 UTC becomes 01:00 local time, which moves the epoch day forward by one.
        val offsetMs = TimeZone.getDefault().getOffset(nowMs)
        return (nowMs + offsetMs) / DAY_MS
    }

    private companion object {
        /**
         * A fixed 24-hour day, applied to local-shifted milliseconds in todayEpochDay.
         */
        const val DAY_MS = 86_400_000L
        const val MS_PER_MINUTE = 60_000L
        const val HINT_WEEKS = 4
        const val TOP_SECTIONS = 3

        // Sections never listed among the top sections.
        val EXCLUDED_SECTIONS = setOf("onboarding")
    }
}
