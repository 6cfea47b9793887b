/*
 * Result of FlowEngine selection: the chosen candidate, its group, comfort flag, rating band and
 * relaxation notes.
 */
package app.garnerio.chess960.flow

data class FlowPick(
    val candidate: FlowCandidate,
    val group: String,
    val comfort: Boolean,
    val band: IntRange,
    val notes: String,
)
