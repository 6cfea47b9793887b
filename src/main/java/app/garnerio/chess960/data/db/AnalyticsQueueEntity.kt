package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One analytics record waiting for upload; kind S, V or E, payload its JSON. */
@Entity(tableName = "analytics_queue")
data class AnalyticsQueueEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val kind: String,
    val payload: String,
    val createdAt: Long,
)
