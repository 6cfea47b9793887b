package app.garnerio.chess960.data

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.garnerio.chess960.data.db.LessonProgressDao
import app.garnerio.chess960.data.db.LessonProgressEntity
import app.garnerio.chess960.learn.Chapter
import app.garnerio.chess960.learn.Lesson
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Source of truth for lessons.
 *
 * The lesson catalogue is read from `assets/lessons/index.json`,
 * which lists chapter files (`chapters: [...]`).
 * Adding a new chapter is:
 *   1) drop a JSON file under `assets/lessons/`
 *   2) append its path to `chapters[]` in `index.json`
 *
 * Completion state lives in Room; "rating unlocked" lives in DataStore.
 */
@Singleton
class LearnRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val progressDao: LessonProgressDao,
    private val dataStore: DataStore<Preferences>,
    private val morning: MorningRepository,
) {
    private val chaptersCache = mutableMapOf<String, List<Chapter>>()

    val completedLessonIds: Flow<Set<String>> =
        progressDao.completedLessonIds().map { it.toSet() }

    val ratingUnlocked: Flow<Boolean> =
        dataStore.data.map { it[KEY_RATING_UNLOCKED] ?: false }

    /**
     * The current catalog, in the right language. Re-parsed once per language.
     * Falls back to EN if no per-locale overlay is bundled.
     */
    fun getChapters(): List<Chapter> {
        val lang = contentLanguage()
        // The parse runs inside the lock, so concurrent first calls for one language parse it only
        // once. Entries are keyed by language and never evicted, so switching language back reuses
        // the earlier parse.
        return synchronized(chaptersCache) {
            chaptersCache.getOrPut(lang) { loadChapters(lang) }
        }
    }

    private fun contentLanguage(): String {
        val locales = AppCompatDelegate.getApplicationLocales()
        // An empty per-app locale list means no in-app choice, so the system default decides. A
        // null locale falls back to the base language.
        val locale = if (!locales.isEmpty) locales[0] else Locale.getDefault()
        return locale?.language ?: BASE_CONTENT_LANG
    }

    /**
     * Walk index.json → for each chapter file: parse base RU, then overlay EN strings
     * (the `lessons/i18n/en/<file>` sub-tree), then overlay the user's locale if it's
     * neither RU nor EN (e.g. `lessons/i18n/de/<file>`).
     */
    private fun loadChapters(lang: String): List<Chapter> {
        val index = json.decodeFromString(
            LessonIndex.serializer(),
            readAsset("lessons/index.json"),
        )
        return index.chapters.map { relativePath ->
            // 1) Base (RU)
            var chapter = json.decodeFromString(
                Chapter.serializer(),
                readAsset("lessons/$relativePath"),
            )
            // 2) EN overlay (always applied when lang != ru)
            if (lang != BASE_CONTENT_LANG) {
                // EN is applied before the user's locale. Fields a locale overlay omits therefore
                // show in English, not Russian.
                chapter = applyOverlay(chapter, "lessons/i18n/en/$relativePath")
            }
            // 3) Locale-specific overlay if any
            if (lang != BASE_CONTENT_LANG && lang != FALLBACK_LANG) {
                // For "en" this is skipped because step 2 already applied it.
                chapter = applyOverlay(chapter, "lessons/i18n/$lang/$relativePath")
            }
            chapter
        }
    }

    /**
     * Overlay `src/main/assets/lessons/i18n/<lang>/<file>` on top of the base chapter.
     *
     * The overlay is parsed with the `ChapterOverlay` serializer (only the translatable
     * fields — title, subtitle, text, hints, success, options — are taken). All structural / id
     * fields are ignored: structure stays in the RU base. If the overlay is missing or
     * cannot be parsed, returns [base] unchanged.
     *
     * The merge is **per-lesson, per-field**, so an overlay can translate only a subset
     * of strings and leave the rest in the base language.
     */
    private fun applyOverlay(base: Chapter, overlayPath: String): Chapter {
        // A missing file makes readAsset throw, and that is caught here. A missing or malformed
        // overlay never fails the catalogue load.
        val raw = runCatching { readAsset(overlayPath) }.getOrNull() ?: return base
        val overlay = runCatching {
            json.decodeFromString(ChapterOverlay.serializer(), raw)
        }.getOrNull() ?: return base

        // If the overlay repeats a lesson id, the last entry wins. Overlay lessons with no
        // matching base id are dropped.
        val overlayById = overlay.lessons.associateBy { it.id }
        val mergedLessons = base.lessons.map { lesson ->
            val t = overlayById[lesson.id] ?: return@map lesson
            // Steps are matched by position, not id. A shorter overlay list leaves later steps
            // untranslated, and extra overlay steps are ignored.
            val mergedSteps = lesson.steps.mapIndexed { idx, step ->
                val ts = t.steps.getOrNull(idx) ?: return@mapIndexed step
                step.copy(
                    text    = ts.text    ?: step.text,
                    hints   = ts.hints   ?: step.hints,
                    success = ts.success ?: step.success,
                    options = ts.options ?: step.options,
                )
            }
            lesson.copy(
                title = t.title ?: lesson.title,
                steps = mergedSteps,
            )
        }
        return base.copy(
            title = overlay.title ?: base.title,
            subtitle = overlay.subtitle ?: base.subtitle,
            lessons = mergedLessons,
        )
    }

    /**
     * Throws NoSuchElementException for an unknown id.
     */
    fun chapterById(id: String): Chapter = getChapters().first { it.id == id }

    fun lessonById(chapterId: String, lessonId: String): Lesson =
        chapterById(chapterId).lessons.first { it.id == lessonId }

    suspend fun markCompleted(lessonId: String) {
        // The write happens before the unlock check, so the count includes this lesson. Repeating
        // a lesson overwrites completedAt.
        progressDao.upsert(
            LessonProgressEntity(
                lessonId = lessonId,
                completedAt = System.currentTimeMillis(),
            ),
        )

        // Unlock the rating screen once the newcomer track is complete or the
        // skill check has been passed.
        if (shouldUnlockRating()) {
            setRatingUnlocked()
        }

        // Credit morning-training streak with this lesson's minutes.
        morning.addProgressMinutes(StreakRepository.todayUtc(), LESSON_GOAL_MINUTES)
    }

    private suspend fun shouldUnlockRating(): Boolean {
        val chapter0 = getChapters().firstOrNull { it.id == CHAPTER_BASICS }
        // If the chapter has fewer than NEWCOMER_TRACK_SIZE lessons, all of them form the track.
        val newcomerIds = chapter0?.lessons?.take(NEWCOMER_TRACK_SIZE)?.map { it.id }.orEmpty()
        // The emptiness guard matters: without chapter0, an empty id list would count 0 == 0 and
        // unlock.
        if (newcomerIds.isNotEmpty() && progressDao.completedCount(newcomerIds) == newcomerIds.size) {
            return true
        }
        return progressDao.completedCount(listOf(SKILL_CHECK_LESSON_ID)) == 1
    }

    private suspend fun setRatingUnlocked() {
        // Nothing in this class ever resets the flag.
        dataStore.edit { it[KEY_RATING_UNLOCKED] = true }
    }

    private fun readAsset(path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }

    companion object {
        // Files in `assets/lessons/*.json` are parsed against this base language and may
        // be overlaid by `assets/lessons/i18n/<lang>/*.json`.
        private const val BASE_CONTENT_LANG = "ru"
        private const val FALLBACK_LANG = "en"

        const val CHAPTER_BASICS = "chapter0"
        const val NEWCOMER_TRACK_SIZE = 10
        const val SKILL_CHECK_LESSON_ID = "skill-check"
        const val LESSON_GOAL_MINUTES = 3

        private val KEY_RATING_UNLOCKED = booleanPreferencesKey("rating_unlocked")

        /**
         * Unknown keys are ignored so that base files and overlays can carry fields the models
         * don't declare.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }
}
