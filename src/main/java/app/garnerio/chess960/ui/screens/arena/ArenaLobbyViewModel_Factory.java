/*
 * Builds ArenaLobbyViewModel instances for Dagger from two stored providers, one for
 * SavedStateHandle and one for OnlineRepository. Each get call fetches from both in that order and
 * hands the results to newInstance. newInstance calls the constructor with the arguments in the
 * same order. The create method only wraps the public constructor.
 */
package app.garnerio.chess960.ui.screens.arena;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArenaLobbyViewModel_Factory implements Factory<ArenaLobbyViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OnlineRepository> onlineProvider;

  public ArenaLobbyViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.onlineProvider = onlineProvider;
  }

  @Override
  public ArenaLobbyViewModel get() {
    // Both providers are queried on every call, so each get yields a new view model built from
    // whatever the providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), onlineProvider.get());
  }

  public static ArenaLobbyViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider) {
    return new ArenaLobbyViewModel_Factory(savedStateHandleProvider, onlineProvider);
  }

  public static ArenaLobbyViewModel newInstance(SavedStateHandle savedStateHandle,
      OnlineRepository online) {
    return new ArenaLobbyViewModel(savedStateHandle, online);
  }
}
