/*
 * Two boolean flags, db and redis, serializable with kotlinx.serialization.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class HealthResponse(
    val db: Boolean,
    val redis: Boolean,
)
