package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Puzzles recently played. */
@Entity(tableName = "flow_seen")
data class FlowSeenEntity(
    @PrimaryKey val puzzleId: String,
    val atMs: Long,
)
