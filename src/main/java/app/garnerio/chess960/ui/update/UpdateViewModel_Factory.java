/*
 * Creates UpdateViewModel instances by holding one provider per constructor dependency and asking
 * each for a value on every get() call. The static create method wraps six providers into a
 * factory, get resolves them in constructor order, and newInstance makes the plain constructor
 * call for callers that already hold the six values.
 */
package app.garnerio.chess960.ui.update;

import android.content.Context;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.update.ApkUpdateInstaller;
import app.garnerio.chess960.data.update.PlayUpdateLauncher;
import app.garnerio.chess960.data.update.UpdateRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<UpdateRepository> updatesProvider;

  private final Provider<ApkUpdateInstaller> installerProvider;

  private final Provider<PlayUpdateLauncher> playLauncherProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public UpdateViewModel_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<UpdateRepository> updatesProvider,
      Provider<ApkUpdateInstaller> installerProvider,
      Provider<PlayUpdateLauncher> playLauncherProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.updatesProvider = updatesProvider;
    this.installerProvider = installerProvider;
    this.playLauncherProvider = playLauncherProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public UpdateViewModel get() {
    // Each call asks every provider once, so whether the view model gets shared or fresh
    // dependencies depends on how each provider is scoped; if any provider throws, no view model
    // is built.
    return newInstance(contextProvider.get(), settingsProvider.get(), updatesProvider.get(), installerProvider.get(), playLauncherProvider.get(), analyticsProvider.get());
  }

  /**
   * Gives the same factory as the constructor, taking the providers in the same order.
   */
  public static UpdateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsProvider,
      Provider<UpdateRepository> updatesProvider,
      Provider<ApkUpdateInstaller> installerProvider,
      Provider<PlayUpdateLauncher> playLauncherProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new UpdateViewModel_Factory(contextProvider, settingsProvider, updatesProvider, installerProvider, playLauncherProvider, analyticsProvider);
  }

  /**
   * Builds a view model directly from already-resolved values without touching any provider; get()
   * delegates here.
   */
  public static UpdateViewModel newInstance(Context context, SettingsRepository settings,
      UpdateRepository updates, ApkUpdateInstaller installer,
      PlayUpdateLauncher playLauncher, AnalyticsTracker analytics) {
    return new UpdateViewModel(context, settings, updates, installer, playLauncher, analytics);
  }
}
