/*
 * Builds MorningViewModel instances for the dependency graph. The constructor or create stores
 * four providers, for the morning, streak, puzzle and settings repositories, and reads them only
 * inside get. get passes one value from each provider to newInstance, the single place that calls
 * the view model constructor.
 */
package app.garnerio.chess960.ui.screens.morning;

import app.garnerio.chess960.data.MorningRepository;
import app.garnerio.chess960.data.PuzzleRepository;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.StreakRepository;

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
public final class MorningViewModel_Factory implements Factory<MorningViewModel> {
  private final Provider<MorningRepository> morningProvider;

  private final Provider<StreakRepository> streakProvider;

  private final Provider<PuzzleRepository> puzzlesProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MorningViewModel_Factory(Provider<MorningRepository> morningProvider,
      Provider<StreakRepository> streakProvider, Provider<PuzzleRepository> puzzlesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.morningProvider = morningProvider;
    this.streakProvider = streakProvider;
    this.puzzlesProvider = puzzlesProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MorningViewModel get() {
    // Each call reads all four providers again and returns a new view model. The arguments follow
    // the constructor's order: morning, streak, puzzles, settings.
    return newInstance(morningProvider.get(), streakProvider.get(), puzzlesProvider.get(), settingsRepositoryProvider.get());
  }

  // Stores the providers only; none of them is read until get.
  public static MorningViewModel_Factory create(Provider<MorningRepository> morningProvider,
      Provider<StreakRepository> streakProvider, Provider<PuzzleRepository> puzzlesProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MorningViewModel_Factory(morningProvider, streakProvider, puzzlesProvider, settingsRepositoryProvider);
  }

  // Builds the view model from repositories already in hand, bypassing the providers.
  public static MorningViewModel newInstance(MorningRepository morning, StreakRepository streak,
      PuzzleRepository puzzles, SettingsRepository settingsRepository) {
    return new MorningViewModel(morning, streak, puzzles, settingsRepository);
  }
}
