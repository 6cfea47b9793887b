/*
 * Serializable step overlay whose fields all default to null, so the JSON may omit any key.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

@Serializable
internal data class StepOverlay(
    val text: String? = null,
    val hints: List<String>? = null,
    val success: String? = null,
    val options: List<String>? = null,
)
