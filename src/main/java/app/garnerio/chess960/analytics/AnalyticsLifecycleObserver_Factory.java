/*
 * Supplies AnalyticsLifecycleObserver to Dagger. It pulls a tracker, a personal stats tracker and
 * an upload scheduler from three providers and hands them, in that order, to the constructor. The
 * constructor only stores the providers; get resolves all three each time it is called.
 */
package app.garnerio.chess960.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsLifecycleObserver_Factory implements Factory<AnalyticsLifecycleObserver> {
  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<PersonalStatsTracker> personalProvider;

  private final Provider<AnalyticsUploadScheduler> uploadsProvider;

  public AnalyticsLifecycleObserver_Factory(Provider<AnalyticsTracker> trackerProvider,
      Provider<PersonalStatsTracker> personalProvider,
      Provider<AnalyticsUploadScheduler> uploadsProvider) {
    this.trackerProvider = trackerProvider;
    this.personalProvider = personalProvider;
    this.uploadsProvider = uploadsProvider;
  }

  @Override
  public AnalyticsLifecycleObserver get() {
    // The dependencies are fetched here rather than in the constructor, so building the factory
    // does not itself create the tracker, the stats tracker or the scheduler.
    return newInstance(trackerProvider.get(), personalProvider.get(), uploadsProvider.get());
  }

  public static AnalyticsLifecycleObserver_Factory create(
      Provider<AnalyticsTracker> trackerProvider, Provider<PersonalStatsTracker> personalProvider,
      Provider<AnalyticsUploadScheduler> uploadsProvider) {
    return new AnalyticsLifecycleObserver_Factory(trackerProvider, personalProvider, uploadsProvider);
  }

  /**
   * Takes arguments in the same order the observer's constructor declares them.
   */
  public static AnalyticsLifecycleObserver newInstance(AnalyticsTracker tracker,
      PersonalStatsTracker personal, AnalyticsUploadScheduler uploads) {
    return new AnalyticsLifecycleObserver(tracker, personal, uploads);
  }
}
