package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The daily puzzle of a given day and whether it was solved. */
@Entity(tableName = "daily_puzzle")
data class DailyPuzzleEntity(
    @PrimaryKey val epochDay: Long,
    val puzzleId: String,
    val solved: Boolean,
)
