package app.garnerio.chess960.analytics

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Планировщик аплоада телеметрии через [AnalyticsWorker].
 *
 * Расписание: периодический раз в 4 часа + одноразовые внеочередные
 * попытки (см. [uploadNow]). Оба работают только когда есть сеть.
 */
@Singleton
class AnalyticsUploadScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Включить периодический аплоад (идемпотентно — `KEEP` не сбросит
     * таймер, если уже запланировано). Поведение от `analyticsEnabled`
     * (вкл/выкл) применяет сам [AnalyticsUploader].
     */
    fun ensurePeriodic() {
        // 240 minutes is four hours. The first retry waits 5 minutes, and later retries double the
        // wait (10, 20, and so on).
        val request = PeriodicWorkRequestBuilder<AnalyticsWorker>(Duration.ofMinutes(240))
            .setConstraints(networkConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofMinutes(5))
            .build()
        // KEEP leaves an already enqueued periodic request and its timer untouched, so calling
        // this on every start is harmless.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            PERIODIC_WORK,
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }

    /**
     * Одноразовый внеочередной заброс — `REPLACE` заменяет ещё не
     * выполненный предыдущий запрос, а не ставит дубликат в очередь.
     */
    fun uploadNow() {
        val request = OneTimeWorkRequestBuilder<AnalyticsWorker>()
            .setConstraints(networkConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofMinutes(5))
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            ONESHOT_WORK,
            ExistingWorkPolicy.REPLACE,
            request,
        )
    }

    /** Отменить всё. */
    fun cancel() {
        WorkManager.getInstance(context).apply {
            cancelUniqueWork(PERIODIC_WORK)
            cancelUniqueWork(ONESHOT_WORK)
        }
    }

    /**
     * Both kinds of work wait for any connected network. Without one they stay enqueued instead of
     * failing.
     */
    private fun networkConstraints(): Constraints =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    private companion object {
        // Separate unique names keep the two kinds of work independent, so REPLACE on the one-shot
        // never touches the periodic chain.
        const val PERIODIC_WORK = "analytics_upload_periodic"
        const val ONESHOT_WORK = "analytics_upload_now"
    }
}
