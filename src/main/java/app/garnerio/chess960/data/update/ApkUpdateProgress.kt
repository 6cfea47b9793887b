package app.garnerio.chess960.data.update

/** Steps of an APK download: progress, the checksum verified, or a failure with its reason. */
sealed interface ApkUpdateProgress {
    data class Downloading(val percent: Int) : ApkUpdateProgress
    data object Verified : ApkUpdateProgress
    data class Failed(val reason: Reason) : ApkUpdateProgress

    enum class Reason { CHECKSUM_MISMATCH, UNSAFE_URL, NETWORK }
}
