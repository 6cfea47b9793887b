/*
 * Builds GameViewModel instances for Dagger from six providers. The first is the SavedStateHandle
 * for the screen, followed by the settings, sound, handoff, commentary factory and analytics
 * dependencies. get() reads each provider once and passes the values to newInstance, which is the
 * only call to the GameViewModel constructor. The static create method builds a factory from the
 * six providers.
 */
package app.garnerio.chess960.ui.screens.game;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.GameHandoff;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.learn.commentary.CommentaryControllerFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GameViewModel_Factory implements Factory<GameViewModel> {
  /**
   * Every field is assigned once in the constructor and read on each get(). No value is cached
   * here, so each get() asks every provider again.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<GameHandoff> handoffProvider;

  private final Provider<CommentaryControllerFactory> commentaryFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public GameViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<GameHandoff> handoffProvider,
      Provider<CommentaryControllerFactory> commentaryFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.handoffProvider = handoffProvider;
    this.commentaryFactoryProvider = commentaryFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public GameViewModel get() {
    // Argument order must match the constructor: saved state, settings, sound, handoff, commentary
    // factory, analytics. Each call returns a new GameViewModel.
    return newInstance(savedStateHandleProvider.get(), settingsRepositoryProvider.get(), soundPlayerProvider.get(), handoffProvider.get(), commentaryFactoryProvider.get(), analyticsProvider.get());
  }

  public static GameViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<GameHandoff> handoffProvider,
      Provider<CommentaryControllerFactory> commentaryFactoryProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new GameViewModel_Factory(savedStateHandleProvider, settingsRepositoryProvider, soundPlayerProvider, handoffProvider, commentaryFactoryProvider, analyticsProvider);
  }

  /**
   * Lets callers holding ready-made dependencies, including a SavedStateHandle, build the view
   * model without going through any provider.
   */
  public static GameViewModel newInstance(SavedStateHandle savedStateHandle,
      SettingsRepository settingsRepository, SoundPlayer soundPlayer, GameHandoff handoff,
      CommentaryControllerFactory commentaryFactory, AnalyticsTracker analytics) {
    return new GameViewModel(savedStateHandle, settingsRepository, soundPlayer, handoff, commentaryFactory, analytics);
  }
}
