/*
 * Builds ProfileViewModel instances for Dagger from a single online repository provider. get()
 * resolves that provider on every call and passes the result to newInstance, which invokes the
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
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<OnlineRepository> onlineProvider;

  public ProfileViewModel_Factory(Provider<OnlineRepository> onlineProvider) {
    this.onlineProvider = onlineProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call yields a new view model; repository sharing is governed by the provider's own
    // scoping, not by this factory.
    return newInstance(onlineProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<OnlineRepository> onlineProvider) {
    return new ProfileViewModel_Factory(onlineProvider);
  }

  public static ProfileViewModel newInstance(OnlineRepository online) {
    return new ProfileViewModel(online);
  }
}
