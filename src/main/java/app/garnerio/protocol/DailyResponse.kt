package app.garnerio.protocol

import kotlinx.serialization.Serializable

/**
 * Daily position response.
 *
 * [spNumber] is the position for the day given by [epochDay].
 */
@Serializable
data class DailyResponse(
    val epochDay: Long,
    val spNumber: Int,
)
