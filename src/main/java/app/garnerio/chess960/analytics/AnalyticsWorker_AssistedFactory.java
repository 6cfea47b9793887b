/*
 * Declares the Dagger assisted factory that the androidx Hilt work integration uses to create
 * AnalyticsWorker.
 */
package app.garnerio.chess960.analytics;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AnalyticsWorker_AssistedFactory extends WorkerAssistedFactory<AnalyticsWorker> {
}
