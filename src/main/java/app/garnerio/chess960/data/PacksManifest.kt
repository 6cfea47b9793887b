/*
 * Serializable manifest that pairs a version number with a list of pack metadata.
 */
package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/**
 * An empty object decodes to version 1 with no packs.
 */
@Serializable
data class PacksManifest(
    val version: Int = 1,
    val packs: List<PackMeta> = emptyList(),
)
