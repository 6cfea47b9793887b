/*
 * Lets Dagger build AnalyticsUploadScheduler from an Android Context alone: create stores the
 * context provider, and each get resolves it and constructs a new scheduler through newInstance.
 */
package app.garnerio.chess960.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsUploadScheduler_Factory implements Factory<AnalyticsUploadScheduler> {
  private final Provider<Context> contextProvider;

  public AnalyticsUploadScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsUploadScheduler get() {
    // The context is looked up on each call rather than cached in the factory.
    return newInstance(contextProvider.get());
  }

  public static AnalyticsUploadScheduler_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsUploadScheduler_Factory(contextProvider);
  }

  public static AnalyticsUploadScheduler newInstance(Context context) {
    return new AnalyticsUploadScheduler(context);
  }
}
