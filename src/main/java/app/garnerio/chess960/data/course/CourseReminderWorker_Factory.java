/*
 * Builds CourseReminderWorker objects that combine run-time inputs with injected services. It
 * implements no Factory interface, because the Context and WorkerParameters exist only when a
 * worker is requested and must arrive as arguments to get. Those two values join settings,
 * courses, the reminder scheduler and analytics, each taken from its provider, and all six go to
 * newInstance. Within this document, the assisted factory implementation is what calls get.
 */
package app.garnerio.chess960.data.course;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.SettingsRepository;

import dagger.internal.Provider;

public final class CourseReminderWorker_Factory {
  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<CourseRepository> courseProvider;

  private final Provider<CourseReminderScheduler> schedulerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public CourseReminderWorker_Factory(Provider<SettingsRepository> settingsProvider,
      Provider<CourseRepository> courseProvider,
      Provider<CourseReminderScheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.settingsProvider = settingsProvider;
    this.courseProvider = courseProvider;
    this.schedulerProvider = schedulerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public CourseReminderWorker get(Context appContext, WorkerParameters params) {
    // Every provider is asked again on each call, so whether two workers share a repository or
    // scheduler depends on how those providers are scoped.
    return newInstance(appContext, params, settingsProvider.get(), courseProvider.get(), schedulerProvider.get(), analyticsProvider.get());
  }

  public static CourseReminderWorker_Factory create(
      Provider<SettingsRepository> settingsProvider, Provider<CourseRepository> courseProvider,
      Provider<CourseReminderScheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new CourseReminderWorker_Factory(settingsProvider, courseProvider, schedulerProvider, analyticsProvider);
  }

  /**
   * Arguments are passed in the worker constructor's order: run-time context and parameters first,
   * then the four injected services.
   */
  public static CourseReminderWorker newInstance(Context appContext, WorkerParameters params,
      SettingsRepository settings, CourseRepository course, CourseReminderScheduler scheduler,
      AnalyticsTracker analytics) {
    return new CourseReminderWorker(appContext, params, settings, course, scheduler, analytics);
  }
}
