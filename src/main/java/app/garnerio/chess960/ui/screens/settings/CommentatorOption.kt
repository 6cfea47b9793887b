package app.garnerio.chess960.ui.screens.settings

/** One commentator option: an id, a display name and an emoji. */
data class CommentatorOption(val id: String, val name: String, val emoji: String)
