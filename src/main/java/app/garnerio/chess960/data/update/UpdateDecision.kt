package app.garnerio.chess960.data.update

/** Whether [UpdateManifest] offers a newer version, and whether it must be installed. */
data class UpdateDecision(
    val updateAvailable: Boolean,
    val mandatory: Boolean,
)

fun decideUpdate(currentVersionCode: Long, manifest: UpdateManifest): UpdateDecision {
    val available = manifest.latestVersionCode > currentVersionCode
    return UpdateDecision(available, available && currentVersionCode < manifest.minVersionCode)
}
