/*
 * Tests the analytics queue and its upload without Hilt: the tracker and uploader are built by
 * hand from AppModule's database, settings store and scope. A local HttpServer stands in for the
 * batch endpoint. It records the analytics-id header with each decoded batch and answers with
 * whatever status the test sets. The server is created during construction and sets
 * garnerio.server at once, so every upload in a test goes to it. The @After method stops it and
 * closes the database.
 */
package app.garnerio.chess960.analytics

import android.app.Application
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.AnalyticsQueueEntity
import app.garnerio.chess960.di.AppModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the app's own class, so its graph is not built and only the objects
 * below exist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsUploadTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = AppModule.provideDatabase(context)
    private val dao = db.analyticsDao()
    private val store = AppModule.provideSettingsDataStore(context)
    private val ids = AnalyticsIdStore(store)
    private val settings = SettingsRepository(store)
    private val tracker = AnalyticsTracker(dao, ids, settings, AnalyticsUploadScheduler(context), AppModule.provideAnalyticsScope())
    private val uploader = AnalyticsUploader(context, dao, ids, settings)

    /** The analytics endpoint on this machine: answers [status] and keeps each batch it got. */
    private var status = 200
    private val batches = mutableListOf<Pair<String?, StatsBatch>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/stats/batch") { ex ->
            val body = GZIPInputStream(ex.requestBody).bufferedReader().readText()
            // Each entry pairs the header, null if absent, with the decoded body, in arrival
            // order.
            batches += ex.requestHeaders.getFirst("X-RS-Analytics-Id") to Json.decodeFromString(StatsBatch.serializer(), body)
            ex.sendResponseHeaders(status, -1)
            ex.close()
        }
        start()
        System.setProperty("garnerio.server", "http://127.0.0.1:${address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        db.close()
    }

    /**
     * Inserts n raw rows with payloads named n0, n1 and so on, all with createdAt 0.
     */
    private fun queue(n: Int) = runBlocking {
        repeat(n) { dao.insert(AnalyticsQueueEntity(kind = "E", payload = """{"sessionId":"s","name":"n$it","ts":$it}""", createdAt = 0)) }
    }

    @Test
    fun trackedEventsAreSentInBatchesAndDeleted() = runBlocking {
        queue(500)
        // join waits for the insert that track launches on the analytics scope.
        tracker.track("puzzle_solved", mapOf("mode" to "daily")).join()
        // 500 queued rows plus the tracked one make 501. One call leaves 1, so it takes 500 and
        // reports MORE. The next sends the last row and reports DONE.
        assertEquals(AnalyticsUploader.Result.MORE, uploader.uploadOnce())
        assertEquals(1, dao.count())
        assertEquals(AnalyticsUploader.Result.DONE, uploader.uploadOnce())
        assertEquals(0, dao.count())
        // The last batch holds only the tracked event. Header and body carry the same id from the
        // id store.
        val (header, last) = batches.last()
        assertEquals(ids.id(), header)
        assertEquals(ids.id(), last.analyticsId)
        assertEquals("puzzle_solved", last.events.single().name)
        assertEquals(mapOf("mode" to "daily"), last.events.single().params)
    }

    @Test
    fun failedUploadsRetryOrDropTheBatch() = runBlocking {
        queue(3)
        // 503 and 429 are both answered with RETRY and keep all three rows.
        for (code in listOf(503, 429)) {
            status = code
            assertEquals(AnalyticsUploader.Result.RETRY, uploader.uploadOnce())
            assertEquals(3, dao.count())
        }
        status = 400
        // A 400 is reported DONE and deletes the rows, so that batch is dropped, not retried.
        assertEquals(AnalyticsUploader.Result.DONE, uploader.uploadOnce())
        assertEquals(0, dao.count())
        server.stop(0)
        queue(1)
        // With the server stopped the request cannot connect, which also yields RETRY and keeps
        // the row.
        assertEquals(AnalyticsUploader.Result.RETRY, uploader.uploadOnce())
        assertEquals(1, dao.count())
    }

    @Test
    fun trackingTrimsTheQueueToItsNewestRows() = runBlocking {
        // A recursive CTE inserts 5000 rows with createdAt 1 to 5000 into the fresh table, giving
        // ids 1 to 5000.
        db.openHelper.writableDatabase.execSQL(
            "WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 5000) " +
                "INSERT INTO analytics_queue (kind, payload, createdAt) SELECT 'E', '{}', x FROM n",
        )
        tracker.track("hint_taken").join()
        assertEquals(5000, dao.count())
        // Tracking adds row 5001 and the trim back to 5000 drops the oldest, id 1, so the queue
        // now starts at id 2.
        assertEquals(2L, dao.peek(1).single().id)
    }
}
