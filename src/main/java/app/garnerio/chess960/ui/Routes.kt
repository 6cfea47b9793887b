/*
 * Defines the navigation route patterns, with placeholders in braces and optional query arguments
 * after a question mark, plus builder functions that fill them in for one concrete destination.
 * Only puzzleSolve URL-encodes its arguments; the other builders insert their strings as given.
 */
package app.garnerio.chess960.ui

import java.net.URLEncoder

object Routes {
    const val ONBOARDING = "onboarding"
    const val HOME = "home"
    const val ENGINE_GAME = "engine-game"
    const val ONLINE_SEARCH = "online-search"
    const val LOCAL_SETUP = "local-setup?sp={sp}"
    const val CHALLENGE = "challenge"
    const val GAME = "game/{sp}/{initialSec}/{incrementSec}"
    const val JOIN_CHALLENGE = "join/{gameId}"
    const val ONLINE_GAME = "online-game/{gameId}"
    const val SPARRING = "sparring/{characterId}"
    const val STATS = "stats"
    const val LEARN = "learn"
    const val CHAPTER = "learn/{chapterId}"
    const val LESSON = "lesson/{chapterId}/{lessonId}"
    const val FLOW = "flow"
    const val MORNING = "morning"
    const val COURSE = "course"
    const val FRIENDS = "friends"
    const val PROFILE = "profile"
    const val SETTINGS = "settings"
    const val TRAINING = "training"
    const val ANALYSIS = "analysis"
    const val REPLAY = "replay/{gameId}"
    const val ARENAS = "arenas"
    const val ARENA_LOBBY = "arena/{arenaId}"
    const val SPECTATE = "spectate/{gameId}"
    const val PUZZLES = "puzzles"
    const val PUZZLE_SOLVE = "puzzle-solve/{mode}?puzzleId={puzzleId}"
    const val ABOUT = "about"

    /**
     * With sp = 518 this gives local-setup?sp=518; with null the whole query part is dropped,
     * leaving local-setup.
     */
    fun localSetup(sp: Int? = null): String = if (sp != null) "local-setup?sp=$sp" else "local-setup"

    fun joinChallenge(gameId: String) = "join/$gameId"

    fun sparring(characterId: String) = "sparring/$characterId"

    fun onlineGame(gameId: String) = "online-game/$gameId"

    fun replay(gameId: String) = "replay/$gameId"

    fun arenaLobby(arenaId: String) = "arena/$arenaId"

    fun spectate(gameId: String) = "spectate/$gameId"

    /** [mode] and [puzzleId] are URL-encoded; the puzzleId query is left out when it is null. */
    fun puzzleSolve(mode: String, puzzleId: String? = null): String {
        // UTF-8 encoding escapes characters such as a slash in mode so they cannot split the path
        // segment, and it turns a space into a plus sign.
        val base = "puzzle-solve/${URLEncoder.encode(mode, "UTF-8")}"
        return if (puzzleId != null) "$base?puzzleId=${URLEncoder.encode(puzzleId, "UTF-8")}" else base
    }

    fun chapter(chapterId: String) = "learn/$chapterId"

    fun lesson(chapterId: String, lessonId: String) = "lesson/$chapterId/$lessonId"

    /**
     * Fills the three path segments in order, so game(518, 300, 2) gives game/518/300/2.
     */
    fun game(sp: Int, initialSec: Int, incrementSec: Int) = "game/$sp/$initialSec/$incrementSec"

    /** Universal link host; https://<host>/c/<gameId>. */
    const val CHALLENGE_DEEP_LINK = "https://shuffle-board.example/c/{gameId}"
}
