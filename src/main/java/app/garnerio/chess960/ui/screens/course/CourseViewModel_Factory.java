/*
 * Supplies CourseViewModel instances to Dagger from five Providers: course repository, pack store,
 * settings repository, reminder scheduler and analytics tracker. The constructor and create() only
 * store them. Each get() resolves all five and passes them through newInstance to the view model
 * constructor.
 */
package app.garnerio.chess960.ui.screens.course;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.PackStore;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.course.CourseReminderScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CourseViewModel_Factory implements Factory<CourseViewModel> {
  private final Provider<CourseRepository> courseProvider;

  private final Provider<PackStore> packStoreProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<CourseReminderScheduler> remindersProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public CourseViewModel_Factory(Provider<CourseRepository> courseProvider,
      Provider<PackStore> packStoreProvider, Provider<SettingsRepository> settingsProvider,
      Provider<CourseReminderScheduler> remindersProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.courseProvider = courseProvider;
    this.packStoreProvider = packStoreProvider;
    this.settingsProvider = settingsProvider;
    this.remindersProvider = remindersProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CourseViewModel get() {
    // Providers are resolved left to right on each call, in constructor order. An exception from
    // one provider stops the build before any later provider is touched, and a successful call
    // always yields a new view model.
    return newInstance(courseProvider.get(), packStoreProvider.get(), settingsProvider.get(), remindersProvider.get(), analyticsProvider.get());
  }

  /**
   * This is the same as calling the constructor. It does no caching, so each call returns a
   * separate factory holding the given providers.
   */
  public static CourseViewModel_Factory create(Provider<CourseRepository> courseProvider,
      Provider<PackStore> packStoreProvider, Provider<SettingsRepository> settingsProvider,
      Provider<CourseReminderScheduler> remindersProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new CourseViewModel_Factory(courseProvider, packStoreProvider, settingsProvider, remindersProvider, analyticsProvider);
  }

  /**
   * Builds a CourseViewModel directly from dependencies that are already resolved, bypassing the
   * providers. Arguments are passed in the constructor's order.
   */
  public static CourseViewModel newInstance(CourseRepository course, PackStore packStore,
      SettingsRepository settings, CourseReminderScheduler reminders, AnalyticsTracker analytics) {
    return new CourseViewModel(course, packStore, settings, reminders, analytics);
  }
}
