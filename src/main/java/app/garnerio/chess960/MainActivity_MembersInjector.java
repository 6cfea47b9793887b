/*
 * Writes a MainActivity's install referrer handler, settings repository and analytics tracker from
 * three providers given at construction. injectMembers takes one value from each provider in that
 * order and passes it to the matching static setter, which can also be used alone.
 */
package app.garnerio.chess960;

import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.data.InstallReferrerHandler;
import app.garnerio.chess960.data.SettingsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * get() runs on every injectMembers call, so whether two activities share one object depends on
   * the binding behind each provider.
   */
  private final Provider<InstallReferrerHandler> installReferrerHandlerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public MainActivity_MembersInjector(
      Provider<InstallReferrerHandler> installReferrerHandlerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.installReferrerHandlerProvider = installReferrerHandlerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<InstallReferrerHandler> installReferrerHandlerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // The providers are stored without checks, so a null one fails only when injectMembers calls
    // it.
    return new MainActivity_MembersInjector(installReferrerHandlerProvider, settingsRepositoryProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // If a provider throws, the later fields stay unset, so code that reads settingsRepository or
    // analyticsTracker should run only after injection has completed.
    injectInstallReferrerHandler(instance, installReferrerHandlerProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectInstallReferrerHandler(MainActivity instance,
      InstallReferrerHandler installReferrerHandler) {
    // This direct assignment compiles only while the field stays accessible from this package.
    instance.installReferrerHandler = installReferrerHandler;
  }

  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectAnalyticsTracker(MainActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
