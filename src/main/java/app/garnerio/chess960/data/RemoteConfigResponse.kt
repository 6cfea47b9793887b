/*
 * Decodes a remote config reply holding a version number, a ttlSeconds count and an untyped JSON
 * payload.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class RemoteConfigResponse(
    val version: Int,
    val ttlSeconds: Int,
    val payload: JsonObject,
)
