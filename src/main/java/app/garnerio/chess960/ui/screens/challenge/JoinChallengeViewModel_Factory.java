/*
 * Supplies JoinChallengeViewModel instances to Dagger from two Providers, one for a
 * SavedStateHandle and one for OnlineRepository, both fixed at construction.
 */
package app.garnerio.chess960.ui.screens.challenge;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class JoinChallengeViewModel_Factory implements Factory<JoinChallengeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OnlineRepository> onlineProvider;

  public JoinChallengeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.onlineProvider = onlineProvider;
  }

  @Override
  public JoinChallengeViewModel get() {
    // Both providers are resolved on every get(), savedStateHandle first, and passed in that order
    // to newInstance, so each call yields a new view model.
    return newInstance(savedStateHandleProvider.get(), onlineProvider.get());
  }

  public static JoinChallengeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OnlineRepository> onlineProvider) {
    return new JoinChallengeViewModel_Factory(savedStateHandleProvider, onlineProvider);
  }

  /**
   * Argument order matches the JoinChallengeViewModel constructor, which takes the state handle
   * before the repository.
   */
  public static JoinChallengeViewModel newInstance(SavedStateHandle savedStateHandle,
      OnlineRepository online) {
    return new JoinChallengeViewModel(savedStateHandle, online);
  }
}
