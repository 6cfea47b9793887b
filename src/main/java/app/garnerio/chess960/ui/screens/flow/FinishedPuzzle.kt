package app.garnerio.chess960.ui.screens.flow

/** Outcome data of a finished puzzle. */
internal data class FinishedPuzzle(
  /** Puzzle id. */
  val id: String,
  /** Puzzle rating. */
  val rating: Int,
  /** Difficulty BAND, structural (UI localizes the label). */
  val group: String,
  /** Count of hero player-moves on the line. */
  val plies: Int,
  /** Frozen elapsed ms. */
  val elapsedMs: Long,
)
