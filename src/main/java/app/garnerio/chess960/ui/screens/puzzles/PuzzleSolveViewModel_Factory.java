/*
 * Constructs a PuzzleSolveViewModel from seven providers: a SavedStateHandle, the puzzle, morning,
 * course and settings repositories, a SoundPlayer and an AnalyticsTracker. The constructor and
 * create only store the providers without resolving them. get resolves each provider once per call
 * and hands the results to newInstance, which forwards them in the same order to the view model
 * constructor.
 */
package app.garnerio.chess960.ui.screens.puzzles;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.MorningRepository;
import app.garnerio.chess960.data.PuzzleRepository;
import app.garnerio.chess960.data.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PuzzleSolveViewModel_Factory implements Factory<PuzzleSolveViewModel> {
  /**
   * The field holds a Provider rather than a value, so nothing is resolved until get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PuzzleRepository> repositoryProvider;

  private final Provider<MorningRepository> morningProvider;

  private final Provider<CourseRepository> courseProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  public PuzzleSolveViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PuzzleRepository> repositoryProvider, Provider<MorningRepository> morningProvider,
      Provider<CourseRepository> courseProvider, Provider<SoundPlayer> soundPlayerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.morningProvider = morningProvider;
    this.courseProvider = courseProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PuzzleSolveViewModel get() {
    // Java evaluates these seven arguments left to right, resolving the providers in that order
    // before building a new view model. Calling get twice yields two distinct view models.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), morningProvider.get(), courseProvider.get(), soundPlayerProvider.get(), analyticsProvider.get(), settingsProvider.get());
  }

  /**
   * Returns a new factory over the same providers, exactly as calling the constructor would.
   */
  public static PuzzleSolveViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PuzzleRepository> repositoryProvider, Provider<MorningRepository> morningProvider,
      Provider<CourseRepository> courseProvider, Provider<SoundPlayer> soundPlayerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new PuzzleSolveViewModel_Factory(savedStateHandleProvider, repositoryProvider, morningProvider, courseProvider, soundPlayerProvider, analyticsProvider, settingsProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no providers involved. The
   * argument order must match the PuzzleSolveViewModel constructor and the order in which get
   * supplies them.
   */
  public static PuzzleSolveViewModel newInstance(SavedStateHandle savedStateHandle,
      PuzzleRepository repository, MorningRepository morning, CourseRepository course,
      SoundPlayer soundPlayer, AnalyticsTracker analytics, SettingsRepository settings) {
    return new PuzzleSolveViewModel(savedStateHandle, repository, morning, course, soundPlayer, analytics, settings);
  }
}
