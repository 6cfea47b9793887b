package app.garnerio.chess960.data

/** State of a content pack download. */
sealed interface PackDownload {
    /**
     * Only Running and Failed name the file they refer to.
     */
    data object Idle : PackDownload
    data class Running(val file: String, val progress: Float) : PackDownload
    data class Failed(val file: String) : PackDownload
}
