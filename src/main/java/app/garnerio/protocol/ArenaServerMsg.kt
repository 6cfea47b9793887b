/*
 * Models server-sent arena messages as a sealed, serializable hierarchy, so one decoder maps each
 * payload to one of three cases by its serial name.
 */
package app.garnerio.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface ArenaServerMsg {
    /**
     * Payloads that omit berserkArmed or yourGameId still decode, as false and null.
     */
    @Serializable @SerialName("arena_state")
    data class State(
        val arenaId: String, val name: String, val status: String,
        val startsAtMs: Long, val endsAtMs: Long, val serverNowMs: Long,
        val standings: List<ArenaStanding>, val playing: Int,
        val berserkArmed: Boolean = false, val yourGameId: String? = null,
    ) : ArenaServerMsg

    @Serializable @SerialName("arena_matched")
    data class Matched(val gameId: String, val color: String, val opponentNick: String) : ArenaServerMsg

    @Serializable @SerialName("error")
    data class Error(val code: String, val message: String) : ArenaServerMsg
}
