/*
 * Builds FlowViewModel instances for Dagger from six providers, one for each constructor
 * dependency. Each get() reads every provider once and passes the values to newInstance, which
 * calls the constructor. The static create method builds a factory from the same six providers. A
 * caller that already holds the dependencies can skip the providers and call newInstance.
 */
package app.garnerio.chess960.ui.screens.flow;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.engine.EngineService;
import app.garnerio.chess960.flow.FlowRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FlowViewModel_Factory implements Factory<FlowViewModel> {
  /**
   * Provider fields are assigned only in the constructor and read on every get(). This class
   * caches no instance, so sharing depends on the scope of each underlying binding.
   */
  private final Provider<FlowRepository> repositoryProvider;

  private final Provider<CourseRepository> courseProvider;

  private final Provider<SoundPlayer> soundProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<EngineService> engineServiceProvider;

  public FlowViewModel_Factory(Provider<FlowRepository> repositoryProvider,
      Provider<CourseRepository> courseProvider, Provider<SoundPlayer> soundProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<EngineService> engineServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.courseProvider = courseProvider;
    this.soundProvider = soundProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.engineServiceProvider = engineServiceProvider;
  }

  @Override
  public FlowViewModel get() {
    // Reads the providers in the constructor's order: repository, course, sound, settings,
    // analytics, engine service. Each call yields a new FlowViewModel.
    return newInstance(repositoryProvider.get(), courseProvider.get(), soundProvider.get(), settingsProvider.get(), analyticsProvider.get(), engineServiceProvider.get());
  }

  public static FlowViewModel_Factory create(Provider<FlowRepository> repositoryProvider,
      Provider<CourseRepository> courseProvider, Provider<SoundPlayer> soundProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<EngineService> engineServiceProvider) {
    // Only stores the providers. No dependency is requested until get() is called.
    return new FlowViewModel_Factory(repositoryProvider, courseProvider, soundProvider, settingsProvider, analyticsProvider, engineServiceProvider);
  }

  public static FlowViewModel newInstance(FlowRepository repository, CourseRepository course,
      SoundPlayer sound, SettingsRepository settings, AnalyticsTracker analytics,
      EngineService engineService) {
    return new FlowViewModel(repository, course, sound, settings, analytics, engineService);
  }
}
