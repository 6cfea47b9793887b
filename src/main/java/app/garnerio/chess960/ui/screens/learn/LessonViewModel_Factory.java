/*
 * Builds LessonViewModel instances for the dependency graph. The constructor or create only stores
 * five providers, and nothing is fetched until get. get asks each provider in turn for a
 * saved-state handle, the learn, character and character-lines repositories and a sound player,
 * then hands them to newInstance. newInstance is the one place that calls the view model
 * constructor, so both paths build the object the same way.
 */
package app.garnerio.chess960.ui.screens.learn;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CharacterLinesRepository;
import app.garnerio.chess960.data.CharacterRepository;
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
public final class LessonViewModel_Factory implements Factory<LessonViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LearnRepository> learnRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<CharacterLinesRepository> linesRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public LessonViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LearnRepository> learnRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<CharacterLinesRepository> linesRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.learnRepositoryProvider = learnRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.linesRepositoryProvider = linesRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public LessonViewModel get() {
    // All five providers are queried on every call, in constructor order, so each get yields a new
    // view model with the dependencies each provider returns at that moment.
    return newInstance(savedStateHandleProvider.get(), learnRepositoryProvider.get(), characterRepositoryProvider.get(), linesRepositoryProvider.get(), soundPlayerProvider.get());
  }

  // Wraps the providers without calling any of them, so creating the factory does not build a
  // repository or a sound player.
  public static LessonViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LearnRepository> learnRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<CharacterLinesRepository> linesRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    return new LessonViewModel_Factory(savedStateHandleProvider, learnRepositoryProvider, characterRepositoryProvider, linesRepositoryProvider, soundPlayerProvider);
  }

  public static LessonViewModel newInstance(SavedStateHandle savedStateHandle,
      LearnRepository learnRepository, CharacterRepository characterRepository,
      CharacterLinesRepository linesRepository, SoundPlayer soundPlayer) {
    return new LessonViewModel(savedStateHandle, learnRepository, characterRepository, linesRepository, soundPlayer);
  }
}
