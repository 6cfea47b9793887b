package app.garnerio.chess960.data.analysis

import kotlinx.serialization.Serializable

/**
 * The serializable form of a finished game's review. `version` records the schema version the
 * review was written with.
 *
 * [keyMomentPly] is the ply of the game's key moment, if any. [elapsedMs] is the analysis
 * duration. [moves] holds the per-move [MoveReviewDto]s.
 */
@Serializable
data class GameReviewDto(
    val version: Int = SCHEMA_VERSION,
    val gameId: String,
    val startFen: String,
    val sp: Int,
    val keyMomentPly: Int?,
    val elapsedMs: Long,
    val moves: List<MoveReviewDto>,
) {
    companion object {
        /**
         * Default for `version`, so each review built without an explicit version is stamped with
         * the current schema version.
         */
        const val SCHEMA_VERSION = 1
    }
}
