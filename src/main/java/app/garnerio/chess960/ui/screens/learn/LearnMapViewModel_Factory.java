/*
 * Builds LearnMapViewModel instances for the dependency graph. Each get call pulls a
 * LearnRepository from the stored provider and passes it to newInstance, which calls the
 * constructor.
 */
package app.garnerio.chess960.ui.screens.learn;

import app.garnerio.chess960.data.LearnRepository;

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
public final class LearnMapViewModel_Factory implements Factory<LearnMapViewModel> {
  private final Provider<LearnRepository> repositoryProvider;

  public LearnMapViewModel_Factory(Provider<LearnRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LearnMapViewModel get() {
    // The provider is asked again on each call, so every get returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static LearnMapViewModel_Factory create(Provider<LearnRepository> repositoryProvider) {
    return new LearnMapViewModel_Factory(repositoryProvider);
  }

  // Builds the view model from a repository already in hand, skipping the provider.
  public static LearnMapViewModel newInstance(LearnRepository repository) {
    return new LearnMapViewModel(repository);
  }
}
