/*
 * Builds AnalyticsViewModel from an AnalyticsTracker and a PersonalStatsTracker. Each is drawn
 * from its provider when get runs and then passed to newInstance.
 */
package app.garnerio.chess960.analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsViewModel_Factory implements Factory<AnalyticsViewModel> {
  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<PersonalStatsTracker> personalProvider;

  public AnalyticsViewModel_Factory(Provider<AnalyticsTracker> trackerProvider,
      Provider<PersonalStatsTracker> personalProvider) {
    this.trackerProvider = trackerProvider;
    this.personalProvider = personalProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // The tracker is fetched before the personal tracker, and both are requested anew on every
    // call.
    return newInstance(trackerProvider.get(), personalProvider.get());
  }

  public static AnalyticsViewModel_Factory create(Provider<AnalyticsTracker> trackerProvider,
      Provider<PersonalStatsTracker> personalProvider) {
    return new AnalyticsViewModel_Factory(trackerProvider, personalProvider);
  }

  /**
   * A direct construction path that skips the providers entirely.
   */
  public static AnalyticsViewModel newInstance(AnalyticsTracker tracker,
      PersonalStatsTracker personal) {
    return new AnalyticsViewModel(tracker, personal);
  }
}
