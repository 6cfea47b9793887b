/*
 * Holds the fixed event names and parameter keys the app's analytics use, grouped by feature area,
 * with Param giving the keys that go with those events and Mode the allowed values for the mode
 * key. Nothing here holds state. Every member is a compile-time string constant except ratingBand,
 * a pure function. ratingBand turns a raw rating into the band string sent under the rating band
 * key. Callers pick an event constant, attach Param keys, and fill them with literal values or
 * ones from Mode or ratingBand.
 */
package app.garnerio.chess960.analytics

/**
 * The app's analytics event schema: every event and parameter name in one place.
 *
 * Conventions:
 *  - **snake_case** event + parameter names.
 *  - Every event key is a `const val` reachable from here.
 */
object AnalyticsEvents {

    // ── Onboarding ───────────────────────────────────────────────────────────────────────────────
    const val ONBOARDING_STARTED = "onboarding_started"
    const val ONBOARDING_COMPLETED = "onboarding_completed"

    // ── Game lifecycle — solo modes ──────────────────────────────────────────────────────────────
    const val GAME_STARTED = "game_started"
    const val GAME_FINISHED = "game_finished"

    // ── Mentor (vs engine) ───────────────────────────────────────────────────────────────────────
    const val MENTOR_GAME_STARTED = "mentor_game_started"
    const val MENTOR_GAME_FINISHED = "mentor_game_finished"
    const val MENTOR_MOVE_QUALITY = "mentor_move_quality"
    const val MENTOR_UNDO = "mentor_undo"
    const val MENTOR_SHARE_USED = "mentor_share_used"

    // ── Course ───────────────────────────────────────────────────────────────────────────────────
    const val COURSE_DAY_STARTED = "course_day_started"
    const val COURSE_DAY_COMPLETED = "course_day_completed"

    // ── Puzzle Race (Flow mode) ────────────────────────────────────────────────────────────────
    const val FLOW_SESSION_START = "flow_session_start"
    const val FLOW_SESSION_END = "flow_session_end"
    const val FLOW_PUZZLE_RESULT = "flow_puzzle_result"

    // ── Analysis ─────────────────────────────────────────────────────────────────────────────────
    const val ANALYSIS_OPENED = "analysis_opened"

    // ── Puzzles ──────────────────────────────────────────────────────────────────────────────────
    const val PUZZLE_FAILED = "puzzle_failed"
    const val PUZZLE_ATTEMPTED = "puzzle_attempted"
    const val PUZZLE_SOLVED = "puzzle_solved"
    const val HINT_TAKEN = "hint_taken"

    // ── Reminders ────────────────────────────────────────────────────────────────────────────────
    const val REMINDER_OPENED = "reminder_opened"
    const val REMINDER_FIRED = "reminder_fired"

    // ── In-app update ────────────────────────────────────────────────────────────────────────────
    const val APP_UPDATE_PROMPTED = "app_update_prompted"
    const val APP_UPDATE_ACCEPTED = "app_update_accepted"

    // ── Share ────────────────────────────────────────────────────────────────────────────────────
    const val SHARE_USED = "share_used"

    // ── Settings ─────────────────────────────────────────────────────────────────────────────────
    const val SETTINGS_CHANGED = "settings_changed"

    // ── Language ─────────────────────────────────────────────────────────────────────────────────
    const val LANG_SWITCHED = "lang_switched"

    // ── Parameter keys (snake_case) ──────────────────────────────────────────────────────────────
    object Param {
        /**
         * Only the string values reach analytics. Renaming a Kotlin constant changes nothing that
         * is logged, but editing a value changes the key that new events are recorded under.
         */
        const val MODE = "mode"
        const val LEVEL = "level"
        const val RATING_BAND = "rating_band"  // e.g. "1200-1399"
        const val TIER = "tier"
        const val RESULT = "result"
        const val MOVES = "moves"
        const val HINTS_S = "hints_s"
        const val HINTS_P = "hints_p"
        const val HINTS_N = "hints_n"
        const val THEME_GROUP = "theme_group"
        const val PACK = "pack"
        const val TIMER = "timer"
        const val SOLVED = "solved"
        const val FAILED = "failed"
        const val SKIPPED = "skipped"
        /**
         * The constant names carry a _BUCKET suffix, but the keys actually sent are just
         * "duration" and "time".
         */
        const val DURATION_BUCKET = "duration"
        const val TIME_BUCKET = "time"
        const val DAY = "day"
        const val KEY = "key"
        const val SOURCE = "source"
        const val MISTAKES = "mistakes"

        // Mentor
        const val ACPL = "acpl"
        const val CLEAN = "clean"
        const val BLUNDERS = "blunders"
        const val INACCURACIES = "inaccuracies"
        const val GOOD_PLUS = "good_plus"
        const val UNDOS = "undos"
        const val PLIES = "plies"

        // Flow-mode puzzle race
        const val R_DELTA = "r_delta"
        const val TO = "to"
        const val POST_HINTS = "post_hints"
    }

    /** A rating bucketed into a 200-point band, e.g. "1200-1399". */
    fun ratingBand(rating: Int): String {
        // Integer division drops the remainder before scaling back up, so 1350 / 200 = 6 and 6 *
        // 200 = 1200. Kotlin division truncates toward zero, so any rating from -199 to 199 gets a
        // floor of 0.
        val floor = (rating / RATING_BAND_STEP) * RATING_BAND_STEP
        // The upper bound is inclusive, one below the next band's floor. From a floor of 1200 this
        // gives "1200-1399", so neighbouring bands never overlap.
        return "$floor-${floor + RATING_BAND_STEP - 1}"
    }

    /** Width of a rating band bucket in rating points. */
    private const val RATING_BAND_STEP = 200

    /** Game mode values for [Param.MODE]. */
    object Mode {
        /**
         * These are the only values defined for Param.MODE, so a new game mode needs its own entry
         * here to be logged with a consistent value.
         */
        const val LOCAL = "local"
        const val SPARRING = "sparring"
        const val ENGINE = "engine"
        const val ONLINE = "online"
    }
}
