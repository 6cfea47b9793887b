package app.garnerio.chess960.engine.analysis

/** Parameters for a move's comment. */
data class CommentSpec(val params: Map<String, String>)
