/*
 * Wraps one verdict string, serializable; the type does not restrict its values.
 */
package app.garnerio.protocol

import kotlinx.serialization.Serializable

@Serializable
data class IntegrityReport(
    val verdict: String,
)
