/*
 * Builds AnalyticsWorker by combining two values known only at run time, the Context and the
 * WorkerParameters, with an AnalyticsUploader drawn from its provider. It does not implement
 * Factory, because get needs those two arguments.
 */
package app.garnerio.chess960.analytics;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class AnalyticsWorker_Factory {
  private final Provider<AnalyticsUploader> uploaderProvider;

  public AnalyticsWorker_Factory(Provider<AnalyticsUploader> uploaderProvider) {
    this.uploaderProvider = uploaderProvider;
  }

  public AnalyticsWorker get(Context context, WorkerParameters workerParams) {
    // Each new worker gets a fresh uploader lookup.
    return newInstance(context, workerParams, uploaderProvider.get());
  }

  public static AnalyticsWorker_Factory create(Provider<AnalyticsUploader> uploaderProvider) {
    return new AnalyticsWorker_Factory(uploaderProvider);
  }

  public static AnalyticsWorker newInstance(Context context, WorkerParameters workerParams,
      AnalyticsUploader uploader) {
    return new AnalyticsWorker(context, workerParams, uploader);
  }
}
