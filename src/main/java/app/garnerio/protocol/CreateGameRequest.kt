package app.garnerio.protocol

import kotlinx.serialization.Serializable

/** Request to create a game. */
@Serializable
data class CreateGameRequest(
    val timeControl: String,
    val spNumber: Int? = null,
    val rated: Boolean = false,
)
