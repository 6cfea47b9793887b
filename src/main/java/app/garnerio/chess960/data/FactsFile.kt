package app.garnerio.chess960.data

import kotlinx.serialization.Serializable

/** `assets/facts/facts.json`: the facts that the morning screen rotates through. */
@Serializable
data class FactsFile(
    val facts: List<String>,
)
