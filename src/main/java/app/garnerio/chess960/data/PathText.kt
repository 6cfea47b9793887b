package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** Title/description pair. */
@Serializable
data class PathText(
    val title: String,
    val desc: String,
)
