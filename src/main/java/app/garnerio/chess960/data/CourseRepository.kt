/*
 * Loads a day-by-day course plan and a localized taxonomy from bundled JSON assets, and keeps
 * completed days in a local database that is pushed to the server when a session exists. Plan
 * lookups drive the day, slot and pack queries. Completion records drive the current-day, streak
 * and snapshot calculations. Marking a day writes locally first and then always attempts a sync,
 * which only adds server days that are missing locally. Labels fall back from the content language
 * to English.
 */
package app.garnerio.chess960.data

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.db.CourseDao
import app.garnerio.chess960.data.db.CourseDayEntity
import app.garnerio.chess960.data.online.OnlineRepository
import app.garnerio.protocol.CourseDayDto
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * 1000-day course: plan from assets, progress in local [CourseDao]
 * (synced best-effort to the server when signed in).
 */
@Singleton
class CourseRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dao: CourseDao,
    private val packStore: PackStore,
    private val online: OnlineRepository,
    private val analytics: AnalyticsTracker,
) {
    companion object {
        /**
         * Extra fields in the assets are skipped, and invalid or null values for fields that have
         * defaults take those defaults.
         */
        private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
        private const val FALLBACK_LANG = "en"
        const val UNKNOWN_GROUP = "other"
    }

    /**
     * Parsed once, on first access. Any read or decode failure leaves this null, so totalDays
     * falls back to 1000 and day() returns null.
     */
    val plan: CoursePlan? by lazy {
        runCatching {
            context.assets.open("course/course-1000.json").bufferedReader().use { json.decodeFromString<CoursePlan>(it.readText()) }
        }.getOrNull()
    }

    /**
     * A failure yields an empty taxonomy, so every label and group lookup returns null.
     */
    private val taxonomy: CourseTaxonomy by lazy {
        runCatching {
            context.assets.open("course/taxonomy-i18n.json").bufferedReader()
                .use { json.decodeFromString<CourseTaxonomy>(it.readText()) }
        }.getOrDefault(CourseTaxonomy())
    }

    val totalDays: Int get() = plan?.days?.size ?: 1000
    /**
     * Day numbers are 1-based: day(1) reads index 0, and out-of-range numbers give null.
     */
    fun day(n: Int): CourseDayPlan? = plan?.days?.getOrNull(n - 1)

    /** Locale for taxonomy labels (app language, else default locale, else "en"). */
    fun contentLanguage(): String {
        val loc = AppCompatDelegate.getApplicationLocales()
        // Uses the first app locale if one is set and keeps only its language code, for example
        // "de" from a German-Austria locale.
        return (if (!loc.isEmpty) loc[0] else java.util.Locale.getDefault())?.language ?: FALLBACK_LANG
    }

    fun themeName(dayPlan: CourseDayPlan, lang: String = contentLanguage()): String? =
        typeText(dayPlan.theme)?.let { it.name[lang] ?: it.name[FALLBACK_LANG] }

    fun lessonText(dayPlan: CourseDayPlan, lang: String = contentLanguage()): String? =
        typeText(dayPlan.theme)?.let { it.lesson[lang] ?: it.lesson[FALLBACK_LANG] }

    /**
     * An empty theme never matches a taxonomy entry.
     */
    private fun typeText(type: String) = if (type.isNotEmpty()) taxonomy.types[type] else null

    /** Group of a type id (null for unknown types or empty groups). */
    fun groupOfType(type: String): String? = taxonomy.types[type]?.group?.ifEmpty { null }

    /** Groups a puzzle implements (union over its types). */
    fun groupsOf(puzzle: Puzzle): Set<String> {
        val groups = puzzle.types.mapNotNull { groupOfType(it) }.toSet()
        // A puzzle whose types have no known group is filed under UNKNOWN_GROUP, so the result is
        // never empty.
        return if (groups.isEmpty()) setOf(UNKNOWN_GROUP) else groups
    }

    fun typeName(type: String, lang: String = contentLanguage()): String? =
        taxonomy.types[type]?.let { it.name[lang] ?: it.name[FALLBACK_LANG] }

    fun typeDesc(type: String, lang: String = contentLanguage()): String? =
        taxonomy.types[type]?.let { it.desc[lang] ?: it.desc[FALLBACK_LANG] }

    /** Slot ids of the upcoming [days] of the track. */
    suspend fun upcomingPuzzleIds(days: Int): Set<String> {
        val from = currentDay()
        // With current day 5 and days 3, this reads days 5, 6 and 7. Days past the plan's end are
        // dropped, and ids are deduplicated by the set.
        return (from until from + days).mapNotNull { day(it) }.flatMapTo(HashSet()) { it.slots.ordered }
    }

    fun puzzle(dayPlan: CourseDayPlan, id: String) = packStore.findPuzzle(id, dayPlan.packs)
    fun missingPacks(dayPlan: CourseDayPlan) = packStore.missing(dayPlan.packs)

    /** Current day = one after the highest completed one (capped at [totalDays]). */
    suspend fun currentDay(): Int =
        ((dao.maxCompletedDay() ?: 0) + 1).coerceAtMost(totalDays)

    fun snapshot(): Flow<CourseSnapshot> =
        combine(dao.completedDays(), dao.solvedPuzzleIdsFlow(), dao.completionTimes()) { completed, solvedIds, times ->
            val current = ((completed.maxOrNull() ?: 0) + 1).coerceAtMost(totalDays)
            val p = day(current)
            // Without a plan this is empty, so solvedInDay is 0.
            val slotIds = p?.slots?.ordered.orEmpty()
            val solvedSet = solvedIds.toSet()
            val solvedInDay = slotIds.count { it in solvedSet }
            // The last field is the count of completed days, not the highest day number.
            CourseSnapshot(current, solvedInDay, streakOf(times), completed.size)
        }

    private fun streakOf(completionTimesDesc: List<Long>): Int {
        // Times become UTC calendar days and are deduplicated, so two completions on the same day
        // count once.
        val days = completionTimesDesc.map {
            java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneOffset.UTC).toLocalDate().toEpochDay()
        }.distinct()
        return PuzzleRepository.computeStreak(days, PuzzleRepository.todayEpochDay())
    }

    /** Marks a day complete (local) + syncs the day set to the server when signed in (best-effort). */
    suspend fun markDayCompletedIfNew(day: Int) {
        // Only a new day is stored, which keeps its first completion time and sends one analytics
        // event. The sync below runs either way.
        if (dao.isCompleted(day) == 0) {
            dao.upsert(CourseDayEntity(day, System.currentTimeMillis()))
            analytics.track("course_day_completed", mapOf("day" to day.toString()))
        }
        syncProgress()
    }

    /** Pushes all local days to the server and stores the returned days locally; failures are ignored. */
    suspend fun syncProgress() {
        runCatching {
            // This return leaves the whole function, so nothing is synced when signed out.
            val session = online.sessionOrNull() ?: return
            val local = dao.allDays().map { CourseDayDto(it.day, it.completedAt) }
            val merged = online.syncCourseProgress(session, local)
            for (d in merged.days) {
                // Server days are added only when absent locally, so local completion times are
                // never overwritten.
                if (dao.isCompleted(d.day) == 0) dao.upsert(CourseDayEntity(d.day, d.completedAt))
            }
        }
    }

    /**
     * Reads only the first emission of the flow, giving a one-time value.
     */
    suspend fun currentStreak(): Int = streakOf(dao.completionTimes().first())
}
