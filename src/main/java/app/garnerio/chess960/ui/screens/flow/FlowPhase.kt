package app.garnerio.chess960.ui.screens.flow

/** Where the current puzzle stands. */
enum class FlowPhase {
  /** Between puzzles (fetching). */
  LOADING,
  /** On the board — the hero is thinking. */
  SOLVING,
  /** Solved. */
  SOLVED,
  /** Missed — the FAIL panel is shown. */
  FAILED,
  /** The fetch yielded no puzzle at all — a real empty state, not an endless
   *  spinner. */
  EMPTY,
}
