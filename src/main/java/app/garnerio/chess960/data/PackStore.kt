/*
 * Finds puzzle packs either bundled in the APK assets or downloaded into filesDir/packs, loads and
 * caches them, and picks which packs feed the mixed and flow puzzle pools by rating. The manifest,
 * read once from assets, lists the known packs with their rating windows, and isLocal checks each
 * name against the bundled asset list and the download folder. loadPack is the single parse path,
 * backed by a three-entry access-ordered cache, and the lookup and pool methods all go through it.
 * downloadPack streams a pack into a temporary file, checks its SHA-256 against the manifest,
 * moves it into place and reports progress through the download flow.
 */
package app.garnerio.chess960.data

import android.content.Context
import app.garnerio.chess960.core.Constants
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/**
 * Paketų saugykla. Paketai būna arba įkalti į APK (assets), arba parsiųsti į diską.
 * Manifestas visada yra bundle'e.
 */
@Singleton
class PackStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * One state is shared by every download, so overlapping downloads overwrite each other's
     * progress.
     */
    private val downloadState = MutableStateFlow<PackDownload>(PackDownload.Idle)
    val download: StateFlow<PackDownload> = downloadState

    val manifest: PacksManifest by lazy {
        // assets/puzzles/packs.json; nepavykus perskaityti — atsarginis manifestas su vienu paketu.
        runCatching {
            context.assets.open("puzzles/packs.json").bufferedReader().use {
                json.decodeFromString<PacksManifest>(it.readText())
            }
        }.getOrElse {
            // Any failure to open or parse the asset falls back to a single-pack manifest.
            PacksManifest(packs = listOf(PackMeta("pack-001.json")))
        }
    }

    /** Paketai, įkalti į APK. Kiti — tik disko parsiunčiami. */
    private val bundledFiles: Set<String> by lazy {
        // assets.list can return null, which gives an empty set; only names shaped like
        // pack-*.json count as bundled.
        context.assets.list("puzzles")?.filterTo(mutableSetOf()) {
            it.startsWith("pack-") && it.endsWith(".json")
        } ?: emptySet()
    }

    private fun downloadedFile(file: String) =
        File(File(context.filesDir, "packs"), file)

    /** Ar paketas jau yra įrenginyje. */
    fun isLocal(file: String): Boolean =
        file in bundledFiles || downloadedFile(file).isFile

    fun missing(files: Collection<String>): List<String> = files.filterNot { isLocal(it) }

    // ── Paketų kešas (LRU, iki 3 paketų) ─
    private val cache = object : LinkedHashMap<String, PuzzlePack>(4, 0.75f, true) {
        // The map is built in access order, so reads move an entry to the end; inserting a fourth
        // pack evicts the least recently read one.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, PuzzlePack>) =
            size > 3
    }

    /**
     * Even a cache read reorders the access-ordered map, so lookups and inserts both need this
     * lock.
     */
    @Synchronized
    fun loadPack(file: String): PuzzlePack? {
        cache[file]?.let { return it }
        // A bundled asset wins over a downloaded file of the same name; a read or parse failure
        // returns null and caches nothing.
        val text = runCatching {
            if (file in bundledFiles) context.assets.open("puzzles/$file").bufferedReader().use { it.readText() }
            else downloadedFile(file).takeIf { it.isFile }?.readText()
        }.getOrNull() ?: return null
        return runCatching { json.decodeFromString<PuzzlePack>(text) }.getOrNull()?.also {
            cache[file] = it
        }
    }

    /** Sesijos puzlė pagal id — ieškoma lokaliuose manifesto paketuose. */
    fun findPuzzle(id: String, hintFiles: List<String> = emptyList()): Puzzle? {
        // Pirma siūlomi paketai, tada visi likę.
        val ordered = hintFiles + manifest.packs.map { it.file }.filter { it !in hintFiles }
        // The first local pack that contains the id wins. Packs not on the device are skipped and
        // nothing is fetched.
        return ordered.firstNotNullOfOrNull { f ->
            if (isLocal(f)) loadPack(f)?.puzzles?.find { it.id == id } else null
        }
    }

    // ── Mixed: paketai pagal reitingo centrą ─
    fun mixPool(centerRating: Int): List<Puzzle> {
        // Bundled paketai visada įtraukiami.
        // Iš parsiųstų — du artimiausi reitingo centrui.
        val local = manifest.packs.filter { isLocal(it.file) }
        val bundled = local.filter { it.file in bundledFiles }
        // Distance uses the integer midpoint: a 1200–1500 pack has midpoint 1350, so with a center
        // of 1400 its distance is 50.
        val downloaded = local.filter { it.file !in bundledFiles }
            .sortedBy { abs((it.ratingMin + it.ratingMax) / 2 - centerRating) }
            .take(2)
        return (bundled + downloaded).mapNotNull { loadPack(it.file)?.puzzles }.flatten()
    }

    // ── Flow: mokinio rating juosta → iki 3 paketų ───────────────────────────
    fun flowPool(range: IntRange): List<Puzzle> {
        // Tinka lokalūs paketai, kurių langas kertasi su juosta.
        val local = manifest.packs.filter { isLocal(it.file) }
        if (local.isEmpty()) return emptyList()
        // The windows overlap when each one starts before the other ends: a 1200–1500 pack hits
        // the range 1400..1700.
        val hit = local.filter { it.ratingMin <= range.last && it.ratingMax >= range.first }
        // Jei juosta už katalogo ribų — artimiausias pagal vidurį.
        val chosen = hit.ifEmpty {
            // If no window overlaps, the single pack whose midpoint is nearest the range midpoint
            // is used instead.
            local.sortedBy { abs((it.ratingMin + it.ratingMax) / 2 - (range.first + range.last) / 2) }
                .take(1)
        }
        // Puzzles are capped at three packs even when more overlap; packs that fail to load are
        // dropped.
        return chosen.take(3).mapNotNull { loadPack(it.file)?.puzzles }.flatten()
    }

    /** Juostą dengiantys paketai, kurių dar nėra įrenginyje. */
    fun packsToFetch(range: IntRange): List<String> =
        manifest.packs.filter { it.ratingMin <= range.last && it.ratingMax >= range.first }
            .map { it.file }
            .filterNot { isLocal(it) }

    // ── Atsisiuntimas ─────────────────
    suspend fun downloadPack(file: String): Boolean = withContext(Dispatchers.IO) {
        // A pack that is already local returns true without touching the download state.
        if (isLocal(file)) return@withContext true
        // A file not listed in the manifest fails here, before any state change.
        val meta = manifest.packs.find { it.file == file } ?: return@withContext false
        downloadState.value = PackDownload.Running(file, 0f)
        val target = downloadedFile(file).apply { parentFile?.mkdirs() }
        // Writing into a .part file keeps isLocal from seeing a partial download.
        val tmp = File(target.parentFile, "$file.part")
        val ok = runCatching {
            val conn = (URL(Constants.PACKS_BASE_URL + file).openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000
                readTimeout = 10_000
            }
            try {
                val total = conn.contentLengthLong
                val sha = MessageDigest.getInstance("SHA-256")
                conn.inputStream.use { input ->
                    tmp.outputStream().use { out ->
                        val buf = ByteArray(64 * 1024)
                        var read: Int
                        var done = 0L
                        while (input.read(buf).also { read = it } >= 0) {
                            out.write(buf, 0, read)
                            sha.update(buf, 0, read)
                            done += read
                            // contentLengthLong is -1 when the length is unknown, so progress then
                            // stays at 0.
                            if (total > 0) downloadState.value = PackDownload.Running(file, done.toFloat() / total)
                        }
                    }
                }
                // Lowercase two-digit hex per byte; the comparison below ignores case.
                val digest = sha.digest().joinToString("") { "%02x".format(it) }
                // Tuščias sha256 manifeste — tikrinimas praleidžiamas.
                meta.sha256.isEmpty() || digest.equals(meta.sha256, ignoreCase = true)
            } finally {
                conn.disconnect()
            }
        }.getOrDefault(false)
        // The file is renamed into place only after the stream and hash check succeed. Otherwise
        // the temp file is deleted and Failed stays set until the next download starts.
        return@withContext if (ok && tmp.renameTo(target)) {
            downloadState.value = PackDownload.Idle
            true
        } else {
            tmp.delete()
            downloadState.value = PackDownload.Failed(file)
            false
        }
    }
}
