/*
 * Implements the assisted factory by forwarding the runtime Context and WorkerParameters to
 * AnalyticsWorker_Factory, which adds the injected uploader. Both static methods wrap a new
 * implementation in an InstanceFactory. They differ only in whether the returned provider type is
 * the javax.inject one or Dagger's own.
 */
package app.garnerio.chess960.analytics;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AnalyticsWorker_AssistedFactory_Impl implements AnalyticsWorker_AssistedFactory {
  private final AnalyticsWorker_Factory delegateFactory;

  AnalyticsWorker_AssistedFactory_Impl(AnalyticsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AnalyticsWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<AnalyticsWorker_AssistedFactory> create(
      AnalyticsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AnalyticsWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AnalyticsWorker_AssistedFactory> createFactoryProvider(
      AnalyticsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AnalyticsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
