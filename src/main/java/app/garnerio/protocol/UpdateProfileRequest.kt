package app.garnerio.protocol

import kotlinx.serialization.Serializable

/** Обновление данных игрока. */
@Serializable
data class UpdateProfileRequest(
    val nick: String? = null,
    val ratingUnlocked: Boolean? = null,
    val hideGamesDefault: Boolean? = null,
)
