/*
 * Builds OnlineSearchViewModel instances for Dagger from two providers, one for online data and
 * one for learning data. The constructor only stores the providers. Each get() resolves both and
 * passes them to newInstance, and create is a static equivalent of the constructor.
 */
package app.garnerio.chess960.ui.screens.online;

import app.garnerio.chess960.data.LearnRepository;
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
public final class OnlineSearchViewModel_Factory implements Factory<OnlineSearchViewModel> {
  private final Provider<OnlineRepository> onlineProvider;

  private final Provider<LearnRepository> learnProvider;

  public OnlineSearchViewModel_Factory(Provider<OnlineRepository> onlineProvider,
      Provider<LearnRepository> learnProvider) {
    this.onlineProvider = onlineProvider;
    this.learnProvider = learnProvider;
  }

  // Resolves the online repository before the learn repository, matching the view model's
  // constructor order. Each call asks both providers again, so any sharing of instances comes from
  // the providers' own scoping.
  @Override
  public OnlineSearchViewModel get() {
    return newInstance(onlineProvider.get(), learnProvider.get());
  }

  public static OnlineSearchViewModel_Factory create(Provider<OnlineRepository> onlineProvider,
      Provider<LearnRepository> learnProvider) {
    return new OnlineSearchViewModel_Factory(onlineProvider, learnProvider);
  }

  public static OnlineSearchViewModel newInstance(OnlineRepository online,
      LearnRepository learn) {
    return new OnlineSearchViewModel(online, learn);
  }
}
