/*
 * Constructs a SettingsViewModel from six providers covering settings, characters, online data,
 * course reminder scheduling, analytics tracking and sound playback. The constructor and create
 * store the providers without resolving them. get resolves each provider once per call and passes
 * the values, in field order, to newInstance, which calls the SettingsViewModel constructor.
 */
package app.garnerio.chess960.ui.screens.settings;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CharacterRepository;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.course.CourseReminderScheduler;
import app.garnerio.chess960.data.online.OnlineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * The fields hold Providers rather than resolved values, so nothing is created until get runs.
   */
  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<CharacterRepository> charactersProvider;

  private final Provider<OnlineRepository> onlineProvider;

  private final Provider<CourseReminderScheduler> courseRemindersProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsProvider,
      Provider<CharacterRepository> charactersProvider, Provider<OnlineRepository> onlineProvider,
      Provider<CourseReminderScheduler> courseRemindersProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<SoundPlayer> soundPlayerProvider) {
    this.settingsProvider = settingsProvider;
    this.charactersProvider = charactersProvider;
    this.onlineProvider = onlineProvider;
    this.courseRemindersProvider = courseRemindersProvider;
    this.trackerProvider = trackerProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are resolved left to right in field order, and then a new SettingsViewModel is
    // built. Each call produces a separate instance.
    return newInstance(settingsProvider.get(), charactersProvider.get(), onlineProvider.get(), courseRemindersProvider.get(), trackerProvider.get(), soundPlayerProvider.get());
  }

  /**
   * Returns a new factory over the given providers, the same as calling the constructor.
   */
  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsProvider,
      Provider<CharacterRepository> charactersProvider, Provider<OnlineRepository> onlineProvider,
      Provider<CourseReminderScheduler> courseRemindersProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<SoundPlayer> soundPlayerProvider) {
    return new SettingsViewModel_Factory(settingsProvider, charactersProvider, onlineProvider, courseRemindersProvider, trackerProvider, soundPlayerProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies. The parameter order mirrors the
   * SettingsViewModel constructor and the order in which get supplies the values.
   */
  public static SettingsViewModel newInstance(SettingsRepository settings,
      CharacterRepository characters, OnlineRepository online,
      CourseReminderScheduler courseReminders, AnalyticsTracker tracker,
      SoundPlayer soundPlayer) {
    return new SettingsViewModel(settings, characters, online, courseReminders, tracker, soundPlayer);
  }
}
