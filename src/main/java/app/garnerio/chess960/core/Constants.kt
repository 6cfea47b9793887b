package app.garnerio.chess960.core

object Constants {
    /**
     * Long, so multiplying second counts by it is done in Long arithmetic.
     */
    const val MS_IN_SECOND = 1_000L
    const val HTTP_TIMEOUT_MS = 10_000
    const val PERCENT = 100

    const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    /**
     * The one server setting: the system property `garnerio.server` (e.g. `http://127.0.0.1:8080`)
     * points every server URL below at another host; tests and local runs set it to this machine.
     */
    val SERVER_BASE_URL: String get() = System.getProperty("garnerio.server") ?: "https://app-host.example"

    /** WebSocket base URL. */
    val SERVER_WS_BASE: String get() = SERVER_BASE_URL.replaceFirst("http", "ws")
    /** Delay between automatic reconnect attempts (ms). */
    const val ONLINE_RECONNECT_DELAY_MS = 2_000L
    /**
     * The trailing slash lets a pack file name be appended directly.
     */
    val PACKS_BASE_URL: String get() = "$SERVER_BASE_URL/packs/"
    /** Challenge-link host (base for `$CHALLENGE_URL_BASE + id`). */
    val CHALLENGE_URL_BASE: String get() = "$SERVER_BASE_URL/c/"
    /** Render width of the in-app challenge-link QR code (px). */
    const val QR_SIZE_PX = 512
    const val UPDATE_APK_NAME = "royal-shuffle-update.apk"

    /** Manifest fetch interval. */
    const val UPDATE_CHECK_INTERVAL_MS = 6 * 60 * 60 * 1000L
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours. The trailing L keeps the product in
     * Long.
     */
    val UPDATE_MANIFEST_URL: String get() = "$SERVER_BASE_URL/app/update.json"
    /** Allowed APK hosts for re-validation before install. */
    val UPDATE_HOSTS: Set<String> get() = setOf(java.net.URI(SERVER_BASE_URL).host)
    val REMOTE_CONFIG_URL: String get() = "$SERVER_BASE_URL/api/v1/config"
    /** Fallback TTL for the remote config. */
    const val REMOTE_CONFIG_DEFAULT_TTL_SECONDS = 3_600
    const val DEFAULT_COMMENTATOR = "pesha"

    const val DEFAULT_DISPLAY_RATING = 1500
    const val PUZZLE_START_RATING = 1000
    const val ELO_DIVISOR = 400.0
    const val ELO_K_PLAYER = 32.0
    const val ELO_K_PUZZLE = 16.0

    const val FLOW_START_RATING = 900
    const val FLOW_BAND_LOW = 100
    const val FLOW_BAND_HIGH = 150
    const val FLOW_BAND_EMPTY_SLACK = 120

    const val FLOW_LRU_SIZE = 500
    const val FLOW_FAIL_STREAK_COMFORT = 3
    const val FLOW_COMFORT_EVERY = 7
    const val FLOW_COMFORT_NEAR = 150
    const val FLOW_COMFORT_DEEP = 250

    /** Skip/fail/timeout rating deltas. */
    const val FLOW_DELTA_SKIP = -8
    const val FLOW_DELTA_FAIL = -16
    const val FLOW_DELTA_TIMEOUT = -8
    /** Reveal-with-hint penalty. */
    const val FLOW_DELTA_REVEAL = -8
    
    /** Streak milestones. */
    val FLOW_STREAK_MILESTONES = setOf(5, 10, 20)

    const val FLOW_DELTA_FAST = 24
    const val FLOW_DELTA_SLOW = 8
    /** Largest rating step. */
    const val FLOW_DELTA_MAX = 30

    /** Fast-path baseline: FAST_BASE_MS + FAST_PER_PLY_MS × plies, capped by FAST_CAP_MS. */
    const val FLOW_FAST_BASE_MS = 8_000L
    /**
     * For example, 3 plies gives 8000 + 3 × 6214 = 26642 ms. From 9 plies on (8000 + 9 × 6214 =
     * 63926) the 60000 ms cap applies.
     */
    const val FLOW_FAST_PER_PLY_MS = 6_214L
    const val FLOW_FAST_CAP_MS = 60_000L

    /** Per-puzzle timer bounds. */
    const val FLOW_TIMER_FACTOR = 2.0
    const val FLOW_TIMER_MIN_MS = 25_000L
    const val FLOW_TIMER_MAX_MS = 90_000L
    const val FLOW_TIMER_WARN_MS = 5_000L

    const val FLOW_REVIEW_ADVANCE_MS = 4_000L

    const val FLOW_AUTO_ADVANCE_MS = 1_200L

    const val FLOW_SUCCESS_ANIM_MS = 420
    const val MATE_ANIMATION_MS = 800
    const val MATE_ANIMATION_SHORT_MS = 300
    const val MOVE_ANIMATION_MS = 220
    const val CAPTURE_ANIMATION_MS = 600
    const val CAPTURE_ANIMATION_SHORT_MS = 180
    const val KING_PULSE_MS = 650
    const val CLOCK_TICK_MS = 100L
    const val LOW_TIME_THRESHOLD_MS = 20_000L

    const val FLOW_SOLUTION_OPEN_MS = 1_200L
    const val FLOW_SWIPE_NEXT_ENABLED = false

    const val FLOW_TYPE_WINDOW = 3
    const val FLOW_ROTATION_WINDOW = 10
    const val FLOW_ROTATION_MIN_GROUPS = 5
    const val FLOW_SAME_GROUP_MAX_STREAK = 2
    /** Course puzzles drawn in the last N days are avoided. */
    const val FLOW_COURSE_AVOID_DAYS = 60

    /** Live coach eval — short think and failure limit. */
    const val LIVE_EVAL_MOVETIME_MS = 250L
    const val LIVE_EVAL_TIMEOUT_MS = 8_000L
    const val LIVE_EVAL_FAILURE_LIMIT = 2

    /** Hint search skill and depth per level. */
    const val HINT_PRO_DEPTH = 18
    const val HINT_SPEC_SKILL = 12
    const val HINT_SPEC_DEPTH = 12
    const val HINT_NOVICE_SKILL = 3
    const val HINT_NOVICE_DEPTH = 6

    const val EVAL_BAR_SCALE_CP = 400
    const val EVAL_BAR_ANIM_MS = 300
    const val EVAL_BAR_WIDTH_DP = 8
    const val EVAL_BAR_GAP_DP = 4

    /** Board arrow geometry, as fractions of a square. */
    const val ARROW_STROKE_FRAC = 0.05f
    const val ARROW_HEAD_LEN_FRAC = 0.22f
    const val ARROW_HEAD_HALF_FRAC = 0.13f
    const val ARROW_GAP_FRAC = 0.06f
    const val ARROW_DOT_FRAC = 0.7f
    const val ARROW_ARC_FRAC = 0.22f
    const val ARROW_ARC_MAX_FRAC = 0.27f
    const val ARROW_FADE_MS = 150

    // Per-move analysis.
    const val ANALYSIS_MOVETIME_MS = 250L
    /** Top-2 lines for the best-vs-second-best gap. */
    const val ANALYSIS_MULTIPV = 2
    /** Post-move drop (centipawns, mover POV) for an inaccuracy / mistake / blunder. */
    const val ANALYSIS_INACCURACY_CP = 50
    const val ANALYSIS_MISTAKE_CP = 100
    /**
     * The thresholds must stay ascending: inaccuracy 50 < mistake 100 < blunder 300.
     */
    const val ANALYSIS_BLUNDER_CP = 300
    /** Within this of best ⇒ an "excellent" move. */
    const val ANALYSIS_EXCELLENT_CP = 20
    const val ANALYSIS_FORCED_GAP_CP = 150
    /** Threshold for a missed win. */
    const val ANALYSIS_MISS_WIN_CP = 300
    const val ANALYSIS_BRILLIANT_MIN_CP = 30
    const val ANALYSIS_ENDGAME_MATERIAL_CP = 1_500
    /** Leading moves of a game not classified (early book theory). */
    const val ANALYSIS_BOOK_PLIES = 12

    const val PIECE_VALUE_PAWN_CP = 100
    const val PIECE_VALUE_KNIGHT_CP = 320
    const val PIECE_VALUE_BISHOP_CP = 330
    const val PIECE_VALUE_ROOK_CP = 500
    const val PIECE_VALUE_QUEEN_CP = 900

    const val COMMENTARY_MIN_GAP_PLIES = 4
    const val COMMENTARY_DISPLAY_MS = 3_500L
    const val REPLY_DELAY_MS = 350L

    const val COURSE_TOTAL_DAYS = 1000
    const val COURSE_DAY_PUZZLES = 30
    const val COURSE_PLAN_ASSET = "course/course-1000.json"
    const val COURSE_TAXONOMY_ASSET = "course/taxonomy-i18n.json"
    /** Daily course reminder default (minute of day). */
    const val COURSE_REMINDER_DEFAULT_MINUTE = 19 * 60
    /**
     * 19 × 60 = 1140 minutes after midnight, which is 19:00.
     */
    const val COURSE_REMINDER_DEFAULT_ENABLED = true

    /** Solution-replay step bounds. */
    const val SOLUTION_REPLAY_STEP_DEFAULT_MS = 2_000L
    const val SOLUTION_REPLAY_STEP_MIN_MS = 500L
    const val SOLUTION_REPLAY_STEP_MAX_MS = 4_000L
    /**
     * From 500 to 4000 ms in 500 ms steps gives 8 settings, and the 2000 ms default lies on the
     * grid.
     */
    const val SOLUTION_REPLAY_STEP_GRID_MS = 500L

    const val PACKS_MANIFEST_ASSET = "puzzles/packs.json"
    const val PACKS_DIR = "packs"
    const val PACKS_CACHE_MAX = 3

    // Engine defaults.
    const val ENGINE_HASH_MB = 32
    const val ENGINE_MOVE_MOVETIME_MS = 400L
    /** Battery % below which the engine pauses. */
    const val ENGINE_BATTERY_PAUSE_PERCENT = 20

    // Online arena
    /** Heartbeat interval. */
    const val ARENA_HEARTBEAT_MS = 10_000L

    val MATCHMAKING_TIME_CONTROLS = listOf(
        TimeControl(300, 3),
        TimeControl(600, 5),
        TimeControl(900, 10),
    )

    /** Custom Arena time-control bounds. */
    const val CUSTOM_MINUTES_MIN = 1
    const val CUSTOM_MINUTES_MAX = 180
    const val CUSTOM_INCREMENT_MIN = 0
    const val CUSTOM_INCREMENT_MAX = 60

    /** Classic-start SP. */
    const val CLASSIC_SP = 518
    /**
     * Start positions are numbered 0 through 959.
     */
    const val SP_COUNT = 960

    val PRIVACY_URL: String get() = "$SERVER_BASE_URL/privacy"
    val WEB_ORIGIN: String get() = SERVER_BASE_URL

    /** Sound volume steps and default. */
    const val SOUND_VOLUME_STEPS = 10
    /**
     * With 10 steps, 0.7 is the seventh step.
     */
    const val SOUND_VOLUME_DEFAULT = 0.7f

    /** Analytics upload. */
    val ANALYTICS_BATCH_URL: String get() = "$SERVER_BASE_URL/api/stats/batch"
    const val ANALYTICS_ID_HEADER = "X-RS-Analytics-Id"
    const val ANALYTICS_BATCH_SIZE = 500
    const val ANALYTICS_QUEUE_MAX = 5_000
    const val ANALYTICS_SESSION_GAP_MS = 30_000L
    const val ANALYTICS_UPLOAD_INTERVAL_MINUTES = 240L
    const val ANALYTICS_BACKOFF_MINUTES = 5L
    /**
     * 500 events × 10 batches = 5000, equal to ANALYTICS_QUEUE_MAX, so one run can upload a full
     * queue.
     */
    const val ANALYTICS_MAX_BATCHES_PER_RUN = 10
}
