package app.garnerio.protocol

import kotlinx.serialization.json.Json

/**
 * Shared wire constants for clients and the game server.
 * [json] ignores unknown keys and encodes default values.
 */
object Protocol {
    /**
     * Clients and server both build URLs from these, so changing a value breaks peers built with
     * the old one.
     */
    const val API_BASE_PATH = "/api/v1"
    const val WS_MATCHMAKING_PATH = "/ws/matchmaking"
    const val WS_GAMES_PATH = "/ws/games"

    const val PHRASE_COUNT = 15

    /** Matchmaking pool names. */
    const val POOL_BLITZ = "blitz"
    const val POOL_RAPID = "rapid"

    /** Time controls offered for matchmaking. */
    val MATCHMAKING_TIME_CONTROLS = listOf("300+3", "600+5", "900+10")

    /** "300+3" -> blitz; every other time control -> rapid. */
    fun poolForTimeControl(timeControl: String): String =
        if (timeControl == "300+3") POOL_BLITZ else POOL_RAPID

    /**
     * Keys sent by newer peers are skipped instead of failing the decode.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
