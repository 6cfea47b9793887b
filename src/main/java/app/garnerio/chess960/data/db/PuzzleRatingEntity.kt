package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A puzzle rating under its key, with the number of rated attempts behind it. */
@Entity(tableName = "puzzle_ratings")
data class PuzzleRatingEntity(
    @PrimaryKey val key: String,
    val rating: Int,
    val attempts: Int,
)
