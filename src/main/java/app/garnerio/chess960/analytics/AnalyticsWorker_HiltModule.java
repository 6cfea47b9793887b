/*
 * Adds the AnalyticsWorker assisted factory to a Dagger map keyed by the worker's fully qualified
 * class name string, so a lookup by that name yields the factory.
 */
package app.garnerio.chess960.analytics;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface AnalyticsWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("app.garnerio.chess960.analytics.AnalyticsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(AnalyticsWorker_AssistedFactory factory);
}
