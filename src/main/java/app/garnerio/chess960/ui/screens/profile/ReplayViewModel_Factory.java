/*
 * Builds ReplayViewModel instances for Dagger from three providers: saved state, online repository
 * and sound player. The constructor only stores the providers. Each get() resolves all three in
 * order and passes them to newInstance, which calls the view model's constructor. create is a
 * static equivalent of the constructor.
 */
package app.garnerio.chess960.ui.screens.profile;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.online.OnlineRepository;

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
public final class ReplayViewModel_Factory implements Factory<ReplayViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OnlineRepository> onlineProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public ReplayViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SoundPlayer> soundPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.onlineProvider = onlineProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public ReplayViewModel get() {
    // Providers are queried in constructor order, saved state first. If one throws, the later
    // providers are not queried and no view model is built.
    return newInstance(savedStateHandleProvider.get(), onlineProvider.get(), soundPlayerProvider.get());
  }

  public static ReplayViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider, Provider<SoundPlayer> soundPlayerProvider) {
    return new ReplayViewModel_Factory(savedStateHandleProvider, onlineProvider, soundPlayerProvider);
  }

  // Forwards already resolved dependencies by position, so the parameter order must stay aligned
  // with ReplayViewModel's constructor.
  public static ReplayViewModel newInstance(SavedStateHandle savedStateHandle,
      OnlineRepository online, SoundPlayer soundPlayer) {
    return new ReplayViewModel(savedStateHandle, online, soundPlayer);
  }
}
