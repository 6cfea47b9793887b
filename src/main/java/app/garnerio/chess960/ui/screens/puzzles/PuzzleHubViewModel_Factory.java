/*
 * Builds a PuzzleHubViewModel from one PuzzleRepository provider: create wraps the provider in a
 * factory, and get resolves it and hands the repository to newInstance.
 */
package app.garnerio.chess960.ui.screens.puzzles;

import app.garnerio.chess960.data.PuzzleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PuzzleHubViewModel_Factory implements Factory<PuzzleHubViewModel> {
  private final Provider<PuzzleRepository> repositoryProvider;

  public PuzzleHubViewModel_Factory(Provider<PuzzleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PuzzleHubViewModel get() {
    // Each call resolves the repository again and constructs a new view model, so two calls give
    // two instances.
    return newInstance(repositoryProvider.get());
  }

  public static PuzzleHubViewModel_Factory create(Provider<PuzzleRepository> repositoryProvider) {
    return new PuzzleHubViewModel_Factory(repositoryProvider);
  }

  public static PuzzleHubViewModel newInstance(PuzzleRepository repository) {
    return new PuzzleHubViewModel(repository);
  }
}
