/*
 * Builds ChapterViewModel instances for the dependency graph. The constructor or create stores two
 * providers, and each get call pulls a SavedStateHandle and a LearnRepository from them and hands
 * both to newInstance, which calls the view model constructor.
 */
package app.garnerio.chess960.ui.screens.learn;

import androidx.lifecycle.SavedStateHandle;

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
public final class ChapterViewModel_Factory implements Factory<ChapterViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LearnRepository> repositoryProvider;

  public ChapterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LearnRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChapterViewModel get() {
    // Both providers are queried again on every call, so each get returns a new ChapterViewModel
    // built from whatever the providers supply at that moment.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static ChapterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LearnRepository> repositoryProvider) {
    return new ChapterViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  // Builds the view model directly from dependencies already at hand, without going through any
  // provider.
  public static ChapterViewModel newInstance(SavedStateHandle savedStateHandle,
      LearnRepository repository) {
    return new ChapterViewModel(savedStateHandle, repository);
  }
}
