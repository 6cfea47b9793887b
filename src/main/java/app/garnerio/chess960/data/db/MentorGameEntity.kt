package app.garnerio.chess960.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

// ---- Entity ----

@Entity(tableName = "mentor_games")
data class MentorGameEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val level: Int,
    val characterId: String,
    val sp: Int,
    val playerColor: String,
    val result: String,
    val hintsNovice: Int = 0,
    val hintsSpec: Int = 0,
    val hintsPro: Int = 0,
    val undos: Int = 0,
    val postHints: Int = 0,
    val durationMs: Long = 0,
    val movesUci: String = "",
    val playedAt: Long,
)
