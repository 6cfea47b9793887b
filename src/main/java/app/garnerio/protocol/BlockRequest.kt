/*
 * Holds one nick string in a data class that kotlinx.serialization can encode and decode.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable data class BlockRequest(val nick: String)
