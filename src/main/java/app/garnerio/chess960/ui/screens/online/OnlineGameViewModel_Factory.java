/*
 * Builds OnlineGameViewModel instances for Dagger from seven dependency providers. The constructor
 * only stores the providers, and nothing is resolved until get() runs. get() pulls one value from
 * each provider and passes them to newInstance, which calls the view model's constructor with
 * arguments in the same fixed order. create is a static equivalent of the constructor, so callers
 * can obtain a factory without using new.
 */
package app.garnerio.chess960.ui.screens.online;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.GameHandoff;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.online.OnlineRepository;
import app.garnerio.chess960.learn.commentary.CommentaryControllerFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class OnlineGameViewModel_Factory implements Factory<OnlineGameViewModel> {
  // Each provider field is final and set once in the constructor. Every get() call asks each
  // provider again, so whether a dependency is shared or fresh depends on that provider's own
  // scoping.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OnlineRepository> onlineProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<CommentaryControllerFactory> commentaryFactoryProvider;

  private final Provider<GameHandoff> handoffProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public OnlineGameViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SettingsRepository> settingsProvider,
      Provider<CommentaryControllerFactory> commentaryFactoryProvider,
      Provider<GameHandoff> handoffProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.onlineProvider = onlineProvider;
    this.settingsProvider = settingsProvider;
    this.commentaryFactoryProvider = commentaryFactoryProvider;
    this.handoffProvider = handoffProvider;
    this.analyticsProvider = analyticsProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  // The providers are queried left to right, from the saved state handle to the sound player. If
  // any provider throws, the build stops before the view model's constructor runs.
  @Override
  public OnlineGameViewModel get() {
    return newInstance(savedStateHandleProvider.get(), onlineProvider.get(), settingsProvider.get(), commentaryFactoryProvider.get(), handoffProvider.get(), analyticsProvider.get(), soundPlayerProvider.get());
  }

  public static OnlineGameViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SettingsRepository> settingsProvider,
      Provider<CommentaryControllerFactory> commentaryFactoryProvider,
      Provider<GameHandoff> handoffProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    return new OnlineGameViewModel_Factory(savedStateHandleProvider, onlineProvider, settingsProvider, commentaryFactoryProvider, handoffProvider, analyticsProvider, soundPlayerProvider);
  }

  // Takes dependencies that are already resolved and forwards them unchanged. The argument order
  // here must match the view model's constructor exactly, because every parameter is passed by
  // position.
  public static OnlineGameViewModel newInstance(SavedStateHandle savedStateHandle,
      OnlineRepository online, SettingsRepository settings,
      CommentaryControllerFactory commentaryFactory, GameHandoff handoff,
      AnalyticsTracker analytics, SoundPlayer soundPlayer) {
    return new OnlineGameViewModel(savedStateHandle, online, settings, commentaryFactory, handoff, analytics, soundPlayer);
  }
}
