package app.garnerio.chess960.analytics

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.garnerio.chess960.core.Constants
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Runs [AnalyticsUploader.uploadOnce] until the queue is sent, up to
 * [Constants.ANALYTICS_MAX_BATCHES_PER_RUN] batches; a retryable failure lets WorkManager retry
 * with the scheduler's backoff.
 */
@HiltWorker
class AnalyticsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val uploader: AnalyticsUploader,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        repeat(Constants.ANALYTICS_MAX_BATCHES_PER_RUN) {
            when (uploader.uploadOnce()) {
                AnalyticsUploader.Result.DONE -> return Result.success()
                AnalyticsUploader.Result.RETRY -> return Result.retry()
                AnalyticsUploader.Result.MORE -> Unit
            }
        }
        return Result.success()
    }
}
