package app.garnerio.chess960.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Loads a character's dialogue from JSON assets: lesson-feedback strings from
 * `characters/lines/{characterId}.json`, in-game strings from `characters/lines/ingame/{characterId}.json`
 * with per-language overlays, and banter from `characters/banter/i18n/{lang}/{characterId}.json`.
 * Each event maps to an array of lines. Each result is parsed once and cached.
 */
@Singleton
class CharacterLinesRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Parsed files, keyed by character id or by a language-qualified key for in-game lines and banter. */
    private val cache = mutableMapOf<String, Map<String, List<String>>>()

    /**
     * An empty result is cached too, so a file missing on the first request is never looked up
     * again.
     */
    fun linesFor(characterId: String): Map<String, List<String>> = cache.getOrPut(characterId) {
        loadAsset("characters/lines/$characterId.json")
    }

    /**
     * In-game preset strings: event → list of lines, resolved for [lang]. Loads the base
     * (`characters/lines/ingame/{id}.json`), which is used as-is for [BASE_LANG]; otherwise the
     * [FALLBACK_LANG] overlay (`characters/lines/ingame/i18n/{lang}/{id}.json`) is applied on top,
     * followed by the overlay for [lang] when it differs. Cached per language.
     */
    fun ingameLinesFor(characterId: String, lang: String): Map<String, List<String>> =
        cache.getOrPut("ingame/$lang/$characterId") {
            val base = loadAsset("characters/lines/ingame/$characterId.json")
            when (lang) {
                BASE_LANG -> base
                // Map plus lets the right side win per event: an overlay replaces the whole line
                // list for each event it defines, and events it lacks keep the base lines. For
                // example, base {hint:[a], correct:[b]} plus overlay {hint:[c]} gives {hint:[c],
                // correct:[b]}.
                FALLBACK_LANG -> base + ingameOverlay(characterId, FALLBACK_LANG)
                else -> base + ingameOverlay(characterId, FALLBACK_LANG) + ingameOverlay(characterId, lang) // chain over English
            }
        }

    /** In-game preset strings for the character in the current device UI language. */
    fun ingameLinesForCurrent(characterId: String): Map<String, List<String>> =
        ingameLinesFor(characterId, context.resources.configuration.locales[0].language)

    /**
     * Character banter: event → list of lines, for the character in [lang]. Empty for [BASE_LANG];
     * otherwise the [FALLBACK_LANG] file, overlaid by the file for [lang] when it differs.
     */
    fun banterFor(characterId: String, lang: String): Map<String, List<String>> =
        cache.getOrPut("banter/$lang/$characterId") {
            when (lang) {
                // No file is read for the base language, so its banter is always empty.
                BASE_LANG -> emptyMap()
                FALLBACK_LANG -> banterOverlay(characterId, FALLBACK_LANG)
                else -> banterOverlay(characterId, FALLBACK_LANG) + banterOverlay(characterId, lang)
            }
        }

    private fun banterOverlay(characterId: String, l: String): Map<String, List<String>> =
        loadAsset("characters/banter/i18n/$l/$characterId.json")

    fun banterForCurrent(characterId: String): Map<String, List<String>> =
        banterFor(characterId, context.resources.configuration.locales[0].language)

    private fun ingameOverlay(characterId: String, l: String): Map<String, List<String>> =
        loadAsset("characters/lines/ingame/i18n/$l/$characterId.json")

    /** Reads one character file; missing or invalid files yield an empty map. */
    private fun loadAsset(path: String): Map<String, List<String>> = runCatching {
        // Any failure, such as a missing asset or bad JSON, yields an empty map instead of an
        // exception.
        parse(context.assets.open(path).bufferedReader().use { it.readText() })
    }.getOrDefault(emptyMap())

    companion object {
        const val EVENT_INCORRECT = "incorrect"
        const val EVENT_CORRECT = "correct"
        const val EVENT_HINT = "hint"
        const val EVENT_LESSON_START = "lessonStart"
        const val EVENT_LESSON_COMPLETE = "lessonComplete"

        /** Language of the base files and the language used for overlays before any other. */
        const val BASE_LANG = "ru"
        const val FALLBACK_LANG = "en"

        private val json = Json { ignoreUnknownKeys = true }

        /** Parses a character lines file to event → lines; entries that are not arrays are dropped. */
        fun parse(text: String): Map<String, List<String>> {
            // Throws if the top-level value is not an object, or if an array element is an object
            // or array; loadAsset turns that into an empty map for the whole file. JSON nulls
            // inside arrays are dropped.
            return json.decodeFromString(JsonObject.serializer(), text)
                .mapNotNull { (event, el) ->
                    (el as? JsonArray)?.let { arr ->
                        event to arr.mapNotNull { it.jsonPrimitive.contentOrNull }
                    }
                }
                .toMap()
        }
    }
}
