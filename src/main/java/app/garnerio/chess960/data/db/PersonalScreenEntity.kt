package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Time in the app, accumulated per screen. */
@Entity(tableName = "personal_screen")
data class PersonalScreenEntity(
    @PrimaryKey val screen: String,
    val totalMs: Long,
)
