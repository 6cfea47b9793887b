/*
 * Supplies ChallengeViewModel instances to Dagger by holding a Provider of OnlineRepository and
 * resolving it on each request.
 */
package app.garnerio.chess960.ui.screens.challenge;

import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChallengeViewModel_Factory implements Factory<ChallengeViewModel> {
  private final Provider<OnlineRepository> onlineProvider;

  public ChallengeViewModel_Factory(Provider<OnlineRepository> onlineProvider) {
    this.onlineProvider = onlineProvider;
  }

  @Override
  public ChallengeViewModel get() {
    // The provider is queried on every get(), so each call builds a new view model with whatever
    // repository the provider hands out.
    return newInstance(onlineProvider.get());
  }

  public static ChallengeViewModel_Factory create(Provider<OnlineRepository> onlineProvider) {
    return new ChallengeViewModel_Factory(onlineProvider);
  }

  public static ChallengeViewModel newInstance(OnlineRepository online) {
    return new ChallengeViewModel(online);
  }
}
