/*
 * Builds FriendsViewModel instances for Dagger from a single online repository provider. get()
 * resolves that provider on every call and passes the result to newInstance, which calls the
 * constructor. create is a static equivalent of the constructor.
 */
package app.garnerio.chess960.ui.screens.profile;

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
public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  private final Provider<OnlineRepository> onlineProvider;

  public FriendsViewModel_Factory(Provider<OnlineRepository> onlineProvider) {
    this.onlineProvider = onlineProvider;
  }

  @Override
  public FriendsViewModel get() {
    // A fresh view model is built per call; whether the repository is shared depends on the
    // provider's own scoping.
    return newInstance(onlineProvider.get());
  }

  public static FriendsViewModel_Factory create(Provider<OnlineRepository> onlineProvider) {
    return new FriendsViewModel_Factory(onlineProvider);
  }

  public static FriendsViewModel newInstance(OnlineRepository online) {
    return new FriendsViewModel(online);
  }
}
