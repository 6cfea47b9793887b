/*
 * Holds one serializable batch of session, screen and event records, tagged with an analytics id,
 * app version, version code and locale.
 */
package app.garnerio.chess960.analytics

import kotlinx.serialization.Serializable

/**
 * Platform and the three lists have defaults, so callers may leave them out; under default Json
 * settings, fields equal to their defaults are also left out of the encoded output.
 */
@Serializable
data class StatsBatch(
    val analyticsId: String,
    val appVersion: String,
    val versionCode: Int,
    val locale: String,
    val platform: String = "android",
    val sessions: List<SessionDto> = emptyList(),
    val screens: List<ScreenDto> = emptyList(),
    val events: List<EventDto> = emptyList(),
)
