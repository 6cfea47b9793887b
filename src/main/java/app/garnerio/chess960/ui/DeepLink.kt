package app.garnerio.chess960.ui

/**
 * The in-app route for an inbound share-link path, as produced by [DeepLinkRouter.parse].
 */
sealed interface DeepLink {
    /** `/c/<gameId>` — open the live game for this challenge. */
    data class Challenge(val gameId: String) : DeepLink

    /** `/g/<gameId>` — open a game replay. */
    data class Game(val gameId: String) : DeepLink

    /** `/sp/<position-number>` (0..959) — open a local game at that start position. */
    data class LocalSetup(val sp: Int) : DeepLink

    /** `/p/<id>` — open this puzzle in the puzzle trainer. */
    data class Puzzle(val puzzleId: String) : DeepLink

    /** `/daily` — open today's daily puzzle. */
    data object Daily : DeepLink

    /** `/l/<id>` — open this lesson. */
    data class Lesson(val lessonId: String) : DeepLink

    /**
     * `/learn` or `/learn/<chapterId>` — navigate into the Learn tab, optionally at a chapter.
     * [chapterId] is null for the bare `/learn` link.
     */
    data class Learn(val chapterId: String?) : DeepLink

    /** `/course[/...]` — open the course. */
    data object Course : DeepLink

    /** `/u/<userId>` — open a public profile. [userId] is null for a bare `/u/` link. */
    data class Profile(val userId: String?) : DeepLink
}
