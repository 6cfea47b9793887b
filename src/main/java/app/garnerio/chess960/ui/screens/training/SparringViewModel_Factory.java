/*
 * Builds SparringViewModel instances for Dagger from eleven providers covering saved state,
 * character data and lines, engines, settings, sound, game handoff, analytics, stored mentor games
 * and online data. The constructor and create() only store the providers. get() resolves all of
 * them and forwards the values to newInstance(), the single place that calls the view model
 * constructor, so each get() yields a new view model.
 */
package app.garnerio.chess960.ui.screens.training;

import androidx.lifecycle.SavedStateHandle;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.GameHandoff;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CharacterLinesRepository;
import app.garnerio.chess960.data.CharacterRepository;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.db.MentorGameDao;
import app.garnerio.chess960.data.online.OnlineRepository;
import app.garnerio.chess960.engine.CharacterEngine;
import app.garnerio.chess960.engine.EngineService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SparringViewModel_Factory implements Factory<SparringViewModel> {
  /**
   * Each field holds a provider rather than a value, so a dependency is looked up only when a view
   * model is being built; the field order follows the parameter order of the constructor and of
   * newInstance().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<CharacterLinesRepository> characterLinesProvider;

  private final Provider<CharacterEngine> characterEngineProvider;

  private final Provider<EngineService> engineServiceProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  private final Provider<GameHandoff> handoffProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<MentorGameDao> mentorGameDaoProvider;

  private final Provider<OnlineRepository> onlineRepositoryProvider;

  /**
   * Only stores the providers and calls none of them. All eleven parameter types differ, so
   * passing them in the wrong order fails to compile instead of wiring the wrong dependency.
   */
  public SparringViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<CharacterLinesRepository> characterLinesProvider,
      Provider<CharacterEngine> characterEngineProvider,
      Provider<EngineService> engineServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<GameHandoff> handoffProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<MentorGameDao> mentorGameDaoProvider,
      Provider<OnlineRepository> onlineRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.characterLinesProvider = characterLinesProvider;
    this.characterEngineProvider = characterEngineProvider;
    this.engineServiceProvider = engineServiceProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.handoffProvider = handoffProvider;
    this.analyticsProvider = analyticsProvider;
    this.mentorGameDaoProvider = mentorGameDaoProvider;
    this.onlineRepositoryProvider = onlineRepositoryProvider;
  }

  @Override
  public SparringViewModel get() {
    // Calls get() on the eleven providers in parameter order, from the saved state handle to the
    // online repository, then constructs one view model. If any provider throws, the later
    // providers are not asked, no view model is built and the exception reaches the caller.
    return newInstance(savedStateHandleProvider.get(), characterRepositoryProvider.get(), characterLinesProvider.get(), characterEngineProvider.get(), engineServiceProvider.get(), settingsRepositoryProvider.get(), soundPlayerProvider.get(), handoffProvider.get(), analyticsProvider.get(), mentorGameDaoProvider.get(), onlineRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor; it returns a new factory on each
   * call rather than a shared one.
   */
  public static SparringViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<CharacterLinesRepository> characterLinesProvider,
      Provider<CharacterEngine> characterEngineProvider,
      Provider<EngineService> engineServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SoundPlayer> soundPlayerProvider, Provider<GameHandoff> handoffProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<MentorGameDao> mentorGameDaoProvider,
      Provider<OnlineRepository> onlineRepositoryProvider) {
    return new SparringViewModel_Factory(savedStateHandleProvider, characterRepositoryProvider, characterLinesProvider, characterEngineProvider, engineServiceProvider, settingsRepositoryProvider, soundPlayerProvider, handoffProvider, analyticsProvider, mentorGameDaoProvider, onlineRepositoryProvider);
  }

  /**
   * Takes values that are already resolved, so it can build the view model with no providers at
   * all. Adding a dependency to SparringViewModel means changing this method, get(), the fields,
   * the constructor and create() together, keeping one parameter order.
   */
  public static SparringViewModel newInstance(SavedStateHandle savedStateHandle,
      CharacterRepository characterRepository, CharacterLinesRepository characterLines,
      CharacterEngine characterEngine, EngineService engineService,
      SettingsRepository settingsRepository, SoundPlayer soundPlayer, GameHandoff handoff,
      AnalyticsTracker analytics, MentorGameDao mentorGameDao,
      OnlineRepository onlineRepository) {
    return new SparringViewModel(savedStateHandle, characterRepository, characterLines, characterEngine, engineService, settingsRepository, soundPlayer, handoff, analytics, mentorGameDao, onlineRepository);
  }
}
