package app.garnerio.chess960.learn.commentary

/**
 * Which kind of game is in progress. Commentary uses this to decide whether it
 * is allowed to speak at all -- the "learn only" setting silences it in
 * every game that is not a [LEARNING] one.
 */
enum class CommentaryContext { LEARNING, CASUAL, RATED }
