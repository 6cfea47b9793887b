package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One puzzle solve or fail, stored as an event. An id of 0 lets the database assign one.
 */
@Entity(tableName = "puzzle_attempts")
data class PuzzleAttemptEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val puzzleId: String,
    val solved: Boolean,
    val atMs: Long,
)
