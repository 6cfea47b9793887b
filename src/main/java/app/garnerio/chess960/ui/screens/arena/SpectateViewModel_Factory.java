/*
 * Builds SpectateViewModel instances for Dagger from three stored providers: SavedStateHandle,
 * OnlineRepository and SoundPlayer. Each get call draws one value from each provider in that order
 * and passes them to newInstance, which runs the constructor. The create method does the same
 * wiring as the public constructor and only wraps it.
 */
package app.garnerio.chess960.ui.screens.arena;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpectateViewModel_Factory implements Factory<SpectateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OnlineRepository> onlineProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public SpectateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SoundPlayer> soundPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.onlineProvider = onlineProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public SpectateViewModel get() {
    // Arguments follow newInstance's order: handle, repository, then sound player. Because each
    // provider is asked again per call, every get builds a fresh view model.
    return newInstance(savedStateHandleProvider.get(), onlineProvider.get(), soundPlayerProvider.get());
  }

  public static SpectateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SoundPlayer> soundPlayerProvider) {
    return new SpectateViewModel_Factory(savedStateHandleProvider, onlineProvider, soundPlayerProvider);
  }

  /**
   * This static path skips the providers entirely, so callers supply all three dependencies
   * themselves.
   */
  public static SpectateViewModel newInstance(SavedStateHandle savedStateHandle,
      OnlineRepository online, SoundPlayer soundPlayer) {
    return new SpectateViewModel(savedStateHandle, online, soundPlayer);
  }
}
