package app.garnerio.chess960.analytics

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.db.AnalyticsDao
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * Шлёт накопленную в [AnalyticsDao] телеметрию на сервер пачками
 * (gzip JSON).
 *
 * Ключевые гарантии:
 * - `analyticsEnabled` проверяется на каждом проходе — при выключенной
 *   телеметрии `clear()` удаляет всё накопленное и ничего не отправляется;
 * - удаляется только успешно отправленное;
 * - `HTTP 429`, любые `5xx` и сетевые ошибки — `RETRY`; `4xx` кроме 429 —
 *   это баг батча, его retry не починит, `DONE` (дропаем пачку).
 */
@Singleton
class AnalyticsUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dao: AnalyticsDao,
    private val ids: AnalyticsIdStore,
    private val settings: SettingsRepository,
) {
    /** Результат одного прохода. */
    enum class Result { DONE, MORE, RETRY }

    /**
     * ignoreUnknownKeys lets stored payloads with extra fields still decode. encodeDefaults also
     * sends fields left at their default values.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Один проход: отправить до 500 строк, удалить успешно
     * отправленное, вернуть, есть ли ещё что слать.
     */
    suspend fun uploadOnce(): Result {
        // Пользователь выключил аналитику в настройках — очередь чистим, ничего не шлём.
        val s = settings.settings.first()
        // The setting is read on every pass, so turning analytics off also drops rows that were
        // queued before the switch.
        if (!s.analyticsEnabled) {
            dao.clear()
            return Result.DONE
        }

        val rows = dao.peek(500)
        if (rows.isEmpty()) return Result.DONE

        // Rows whose kind is not S, V or E go into no list, but they are still deleted along with
        // the batch.
        val batch = StatsBatch(
            analyticsId = ids.id(),
            appVersion = versionName(),
            versionCode = versionCode(),
            locale = Locale.getDefault().toLanguageTag(),
            sessions = rows.filter { it.kind == "S" }
                .map { json.decodeFromString(SessionDto.serializer(), it.payload) },
            screens = rows.filter { it.kind == "V" }
                .map { json.decodeFromString(ScreenDto.serializer(), it.payload) },
            events = rows.filter { it.kind == "E" }
                .map { json.decodeFromString(EventDto.serializer(), it.payload) },
        )

        val body = json.encodeToString(StatsBatch.serializer(), batch)
        // The id is sent twice, in the JSON body and in the X-RS-Analytics-Id header.
        val code = post(body, batch.analyticsId)

        return when (code) {
            in HTTP_OK_RANGE -> {
                // Удаляем ровно то, что только что ушло на сервер — не больше.
                val lastId = rows.last().id
                // This relies on peek returning rows in ascending id order. The last id then
                // bounds exactly this batch, and rows added meanwhile survive.
                dao.deleteUpTo(lastId)
                // MORE asks for another pass. For example, 1200 queued rows take three passes:
                // 500, 500, then 200.
                if (dao.count() > 0) Result.MORE else Result.DONE
            }
            // This is checked before the 4xx range because 429 falls inside 400..499.
            HTTP_TOO_MANY_REQUESTS -> Result.RETRY
            in HTTP_CLIENT_ERROR_RANGE -> {
                // `4xx` кроме 429 — ошибка самого батча (наш баг/контракт),
                // повтор не починит, дропнем (иначе зациклимся навечно на
                // одной и той же пачке).
                dao.deleteUpTo(rows.last().id)
                Result.DONE
            }
            else -> Result.RETRY
        }
    }

    /**
     * `POST` gzip-JSON через `HttpURLConnection`, таймауты 10с.
     * Возвращает HTTP-код или [HTTP_NETWORK_FAILURE] при `IOException`
     * (нет сети/таймаут) — caller трактует его как `RETRY`.
     */
    private suspend fun post(body: String, analyticsId: String): Int = withContext(Dispatchers.IO) {
        val url = URL(Constants.ANALYTICS_BATCH_URL)
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.apply {
                requestMethod = "POST"
                connectTimeout = 10_000
                readTimeout = 10_000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Content-Encoding", "gzip")
                setRequestProperty("X-RS-Analytics-Id", analyticsId)
            }
            // The stream is closed before responseCode is read, so the gzip trailer is written and
            // the request body is complete.
            GZIPOutputStream(conn.outputStream).use { out ->
                out.write(body.toByteArray(Charsets.UTF_8))
            }
            conn.responseCode
        } catch (e: IOException) {
            Log.d(TAG, "Батч статистики не ушёл, повторим позже", e)
            // -1 matches neither range, so it lands in the else branch and becomes RETRY.
            HTTP_NETWORK_FAILURE
        } finally {
            conn.disconnect()
        }
    }

    private fun packageInfo(): PackageInfo? = try {
        // API 33 (TIRAMISU) replaced the int-flags overload with PackageInfoFlags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0),
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    } catch (_: Throwable) {
        null
    }

    /**
     * Without package info the batch reports "unknown" here and versionCode 0, instead of failing.
     */
    private fun versionName(): String = packageInfo()?.versionName ?: "unknown"

    private fun versionCode(): Int = packageInfo()?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt() keeps only the low 32 bits of longVersionCode.
            it.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION") it.versionCode
        }
    } ?: 0

    private companion object {
        const val TAG = "Analytics"
        const val HTTP_NETWORK_FAILURE = -1
        const val HTTP_TOO_MANY_REQUESTS = 429
        val HTTP_OK_RANGE = 200..299
        val HTTP_CLIENT_ERROR_RANGE = 400..499
    }
}
