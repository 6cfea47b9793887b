/*
 * Holds one session's id, start and last timestamps, and optional exit screen.
 */
package app.garnerio.chess960.analytics

data class OpenSession(
    val sessionId: String,
    val startTs: Long,
    val lastTs: Long,
    val exitScreen: String?,
)
