package app.garnerio.protocol

import kotlinx.serialization.Serializable

/**
 * Одна строка в рейтинге арены.
 * winStreak — серия побед подряд. isYou — строка текущего игрока.
 *
 * [playingGameId] — null = свободен. Заполнено = этот игрок уже в матче.
 */
@Serializable
data class ArenaStanding(
    val rank: Int,
    val nick: String,
    val score: Int,
    val winStreak: Int,
    val games: Int,
    val isYou: Boolean = false,
    val playingGameId: String? = null,
)
