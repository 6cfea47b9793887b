/*
 * Builds ArenaListViewModel instances for Dagger. Each get call pulls an OnlineRepository from the
 * stored provider and passes it to newInstance, which runs the constructor.
 */
package app.garnerio.chess960.ui.screens.arena;

import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArenaListViewModel_Factory implements Factory<ArenaListViewModel> {
  private final Provider<OnlineRepository> onlineProvider;

  public ArenaListViewModel_Factory(Provider<OnlineRepository> onlineProvider) {
    this.onlineProvider = onlineProvider;
  }

  @Override
  public ArenaListViewModel get() {
    // The provider is asked again on every call, so whether two view models share one repository
    // depends on how that provider is scoped.
    return newInstance(onlineProvider.get());
  }

  public static ArenaListViewModel_Factory create(Provider<OnlineRepository> onlineProvider) {
    return new ArenaListViewModel_Factory(onlineProvider);
  }

  public static ArenaListViewModel newInstance(OnlineRepository online) {
    return new ArenaListViewModel(online);
  }
}
