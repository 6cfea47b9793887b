package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ---- Personal foreground time ----

/** Time in the app, accumulated per calendar day (epochDay). */
@Entity(tableName = "personal_day")
data class PersonalDayEntity(
    @PrimaryKey val epochDay: Long,
    val foregroundMs: Long,
)
