package app.garnerio.chess960.data.update

import kotlinx.serialization.Serializable

/**
 * The update manifest at [app.garnerio.chess960.core.Constants.UPDATE_MANIFEST_URL]. Installs
 * older than [minVersionCode] must update; [notes] are the release notes by language code.
 */
@Serializable
data class UpdateManifest(
    val latestVersionCode: Long,
    val latestVersionName: String,
    val minVersionCode: Long = 0,
    val apkUrl: String,
    val apkSha256: String,
    val notes: Map<String, String> = emptyMap(),
) {
    /** Notes in [lang], else in English, else none. */
    fun notesFor(lang: String): String = notes[lang] ?: notes["en"].orEmpty()
}
