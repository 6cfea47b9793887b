package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One completed course day. */
@Entity(tableName = "course_days")
data class CourseDayEntity(
    @PrimaryKey val day: Int,
    val completedAt: Long,
)
