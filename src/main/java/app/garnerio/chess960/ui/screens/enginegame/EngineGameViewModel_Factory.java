/*
 * Builds EngineGameViewModel instances for Dagger by keeping one Provider for each constructor
 * dependency. Every get() pulls a value from each provider and hands the set to newInstance. The
 * static create method wraps five providers in a factory. newInstance is the one place that calls
 * the view model constructor, so code that already holds the dependencies can use it directly.
 */
package app.garnerio.chess960.ui.screens.enginegame;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.GameHandoff;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.engine.EngineService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EngineGameViewModel_Factory implements Factory<EngineGameViewModel> {
  /**
   * Each provider is set once in the constructor and read again on every get(). Nothing is cached
   * here, so whether two view models share a dependency depends on how that provider's binding is
   * scoped.
   */
  private final Provider<EngineService> engineProvider;

  private final Provider<GameHandoff> handoffProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public EngineGameViewModel_Factory(Provider<EngineService> engineProvider,
      Provider<GameHandoff> handoffProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.engineProvider = engineProvider;
    this.handoffProvider = handoffProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public EngineGameViewModel get() {
    // Providers are read in the constructor's parameter order: engine, handoff, settings, sound,
    // analytics. The result is a new view model on every call.
    return newInstance(engineProvider.get(), handoffProvider.get(), settingsRepositoryProvider.get(), soundPlayerProvider.get(), analyticsProvider.get());
  }

  public static EngineGameViewModel_Factory create(Provider<EngineService> engineProvider,
      Provider<GameHandoff> handoffProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new EngineGameViewModel_Factory(engineProvider, handoffProvider, settingsRepositoryProvider, soundPlayerProvider, analyticsProvider);
  }

  public static EngineGameViewModel newInstance(EngineService engine, GameHandoff handoff,
      SettingsRepository settingsRepository, SoundPlayer soundPlayer,
      AnalyticsTracker analytics) {
    return new EngineGameViewModel(engine, handoff, settingsRepository, soundPlayer, analytics);
  }
}
