package app.garnerio.protocol

import kotlinx.serialization.Serializable

/**
 * Публичный профиль игрока: идентификатор, ник, признак гостя, дата регистрации
 * и рейтинги по режимам.
 *
 * [ratingUnlocked] — открыт ли рейтинг, [cleanGames] — число чистых игр.
 */
@Serializable
data class ProfileResponse(
    val userId: String,
    val nick: String,
    val isGuest: Boolean,
    val createdAt: String,
    val ratingUnlocked: Boolean = false,
    val cleanGames: Int = 0,
    /**
     * Рейтинг по режиму. По умолчанию пустая карта.
     */
    val ratings: Map<String, Int> = emptyMap(),
)
