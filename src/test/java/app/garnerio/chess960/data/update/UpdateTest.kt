/*
 * Runs a local HTTP server that serves an update manifest and a generated APK, and points the app
 * at it through the garnerio.server system property. It then checks the update repository's
 * manifest parsing and update decisions, and the installer's download verification before install.
 * The server starts as the test instance is built, before any repository or installer is created,
 * and is stopped after each test. The manifest carries the APK's real SHA-256, so a matching
 * download verifies, plus an unknown "extra" field that parsing still accepts.
 */
package app.garnerio.chess960.data.update

import android.app.Application
import android.content.Intent
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.di.AppModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateTest {
    private val context = RuntimeEnvironment.getApplication()
    private val apk = ByteArray(200_000) { (it % 251).toByte() }
    /**
     * Lowercase hex of the SHA-256 digest, two digits per byte; the download test also passes it
     * uppercased.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    /** The update host on this machine: the manifest and the APK. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 lets the system choose a free port, which is read back from address.
        val base = "http://127.0.0.1:${address.port}"
        // Set before either test builds a repository or reads Constants.SERVER_BASE_URL.
        System.setProperty("garnerio.server", base)
        val manifest = """{"latestVersionCode":12,"latestVersionName":"1.2","minVersionCode":10,
            "apkUrl":"$base/app/update.apk","apkSha256":"$sha","notes":{"en":"Fixes","de":"Korrekturen"},"extra":1}"""
        createContext("/app/update.json") { ex ->
            val body = manifest.toByteArray()
            // The declared length is the exact body size, so the client gets a fixed-length
            // response.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        createContext("/app/update.apk") { ex ->
            ex.sendResponseHeaders(200, apk.size.toLong())
            ex.responseBody.use { it.write(apk) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun manifestDecidesNewerMandatoryOrNone() = runBlocking {
        val updates = UpdateRepository(AppModule.provideSettingsDataStore(context))
        val manifest = requireNotNull(updates.fetchManifest())
        // At the current time no automatic check is due, while a time one UPDATE_CHECK_INTERVAL_MS
        // later makes one due.
        assertFalse(updates.shouldAutoCheck())
        assertTrue(updates.shouldAutoCheck(System.currentTimeMillis() + Constants.UPDATE_CHECK_INTERVAL_MS))
        assertEquals("1.2", manifest.latestVersionName)
        assertEquals("Korrekturen", manifest.notesFor("de"))
        // A language missing from notes falls back to the English text.
        assertEquals("Fixes", manifest.notesFor("fr"))
        // With latest 12 and minimum 10: version 11 is behind but not below the minimum, so the
        // update is optional; 9 is below 10, so it is mandatory; 12 is already current.
        assertEquals(UpdateDecision(updateAvailable = true, mandatory = false), decideUpdate(11, manifest))
        assertEquals(UpdateDecision(updateAvailable = true, mandatory = true), decideUpdate(9, manifest))
        assertEquals(UpdateDecision(updateAvailable = false, mandatory = false), decideUpdate(12, manifest))
    }

    @Test
    fun downloadIsVerifiedBeforeInstall() = runBlocking {
        val installer = ApkUpdateInstaller(context)
        val url = "${Constants.SERVER_BASE_URL}/app/update.apk"

        // A digest that doesn't match the payload ends the flow with CHECKSUM_MISMATCH, and the
        // following install starts no activity.
        val bad = installer.download(url, "0".repeat(64)).toList()
        assertEquals(ApkUpdateProgress.Failed(ApkUpdateProgress.Reason.CHECKSUM_MISMATCH), bad.last())
        installer.installVerified()
        assertNull(shadowOf(context).nextStartedActivity)

        // A URL on another host fails at once, with UNSAFE_URL as the only item emitted.
        assertEquals(
            listOf(ApkUpdateProgress.Failed(ApkUpdateProgress.Reason.UNSAFE_URL)),
            installer.download("https://elsewhere.example/update.apk", sha).toList(),
        )

        // The digest comparison ignores case: the uppercase hex still verifies, right after a
        // final Downloading(100) step.
        val good = installer.download(url, sha.uppercase()).toList()
        assertEquals(ApkUpdateProgress.Downloading(100), good[good.size - 2])
        assertEquals(ApkUpdateProgress.Verified, good.last())
        installer.installVerified()
        // After a verified download, install launches an ACTION_VIEW intent typed with the APK
        // MIME type.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Constants.APK_MIME_TYPE, intent.type)
    }
}
