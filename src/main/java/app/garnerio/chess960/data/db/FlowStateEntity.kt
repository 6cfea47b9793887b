package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Singleton rating plus the within-session adaptive state (windows, streaks,
 * comfort). The window group lists are stored as a compact string.
 */
@Entity(tableName = "flow_state")
data class FlowStateEntity(
    @PrimaryKey val id: Int = 1,
    val rating: Int,
    val bestRating: Int,
    val windowPos: Int,
    val windowGroups: String,
    val streakGroup: String,
    val streakLen: Int,
    val sinceComfort: Int,
    val failStreak: Int,
    val totalSolved: Int,
    val bestStreak: Int,
)
