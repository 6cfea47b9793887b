package app.garnerio.chess960.learn.commentary

/**
 * A single commentator speech line. It sits on screen for a while (a couple of
 * seconds), so the UI shows it and then clears it.
 */
data class CommentaryBubble(val emoji: String, val text: String)
