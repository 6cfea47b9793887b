package app.garnerio.chess960.ui

/**
 * Shared resolver for inbound share-link paths.
 *
 * Supported: `/c/<gameId>` → [DeepLink.Challenge]; `/l/<id>` → [DeepLink.Lesson]; `/p/<id>` →
 * [DeepLink.Puzzle]; `/daily` → [DeepLink.Daily]; `/g/<gameId>` → [DeepLink.Game]; `/sp/<n>` →
 * [DeepLink.LocalSetup]; `/course[/...]` → [DeepLink.Course]; `/learn[/<chapterId>]` →
 * [DeepLink.Learn]; `/u/<userId>` → [DeepLink.Profile]; anything else → null.
 */
object DeepLinkRouter {

    /**
     * Null or empty paths, and ones made only of slashes, have no first segment, so they resolve
     * to null.
     */
    fun parse(path: String?): DeepLink? {
        // Strip any query/fragment, then split into its non-empty segments.
        val clean = (path ?: "").substringBefore('?').substringBefore('#')
        // Dropping empty pieces makes the leading slash optional and ignores doubled or trailing
        // slashes: "//c//abc/" gives ["c", "abc"].
        val segs = clean.split('/').filter { it.isNotEmpty() }
        val second = segs.getOrNull(1)
        return when (segs.firstOrNull()) {
            SEG_CHALLENGE -> second?.let { DeepLink.Challenge(it) }
            SEG_GAME -> second?.let { DeepLink.Game(it) }
            // Non-numeric or out-of-range values give null rather than a default: "/sp/518" →
            // LocalSetup(518), while "/sp/960" → null.
            SEG_SP -> second?.let { it.toIntOrNull()?.takeIf { n -> n in 0..959 }?.let { n -> DeepLink.LocalSetup(n) } }
            SEG_PUZZLE -> second?.let { DeepLink.Puzzle(it) }
            SEG_DAILY -> DeepLink.Daily
            SEG_LESSON -> second?.let { DeepLink.Lesson(it) }
            // `/course` or any sub-path of it.
            SEG_COURSE -> DeepLink.Course
            // `/u/<userId>` — a public profile; a bare `/u/` carries a null id.
            SEG_USER -> DeepLink.Profile(second)
            SEG_LEARN -> DeepLink.Learn(second)
            // An unmapped segment → no-op.
            else -> null
        }
    }

    /**
     * The path to stash for a cold start — every path except a `/c/<gameId>` challenge link,
     * which keeps routing through the normal login gate. Null when [path] is null or is a challenge.
     */
    fun coldStartPath(path: String?): String? = path?.takeIf { parse(it) !is DeepLink.Challenge }

    /**
     * Segment matching is case-sensitive, so "/C/x" resolves to null.
     */
    private const val SEG_CHALLENGE = "c"
    private const val SEG_LESSON = "l"
    private const val SEG_PUZZLE = "p"
    private const val SEG_GAME = "g"
    private const val SEG_SP = "sp"
    private const val SEG_DAILY = "daily"
    private const val SEG_COURSE = "course"
    private const val SEG_LEARN = "learn"
    private const val SEG_USER = "u"

    // Canonical share URLs for each route.
    fun spUrl(sp: Int) = "https://links.example/sp/$sp"
    fun puzzleUrl(puzzleId: String) = "https://links.example/p/$puzzleId"
    fun lessonUrl(lessonId: String) = "https://links.example/l/$lessonId"
    /**
     * parse strips the query, so this link resolves to Game(gameId) and drops ply.
     */
    fun gameUrl(gameId: String, ply: Int) = "https://links.example/g/$gameId?ply=$ply"
    fun dailyTodayUrl() = "https://links.example/daily/today"

    // The Learn hub (`learn`) or a single chapter (`learn/<chapterId>`).
    fun learnUrl(chapterId: String? = null) = if (chapterId == null) "https://links.example/learn" else "https://links.example/learn/$chapterId"

    /**
     * parse resolves this to Course and does not keep the day.
     */
    fun courseDayUrl(day: Int) = "https://links.example/course/day/$day"
}
