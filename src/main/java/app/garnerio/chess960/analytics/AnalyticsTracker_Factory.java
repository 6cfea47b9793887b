/*
 * Creates AnalyticsTracker for Dagger from five dependencies: the analytics DAO, the id store, the
 * settings repository, the upload scheduler and a coroutine scope. The factory stores one provider
 * per dependency when it is built and calls them only inside get. get forwards the results to
 * newInstance, and from there to the constructor, in a fixed order.
 */
package app.garnerio.chess960.analytics;

import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.db.AnalyticsDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsTracker_Factory implements Factory<AnalyticsTracker> {
  private final Provider<AnalyticsDao> daoProvider;

  private final Provider<AnalyticsIdStore> idsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<AnalyticsUploadScheduler> uploadsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AnalyticsTracker_Factory(Provider<AnalyticsDao> daoProvider,
      Provider<AnalyticsIdStore> idsProvider, Provider<SettingsRepository> settingsProvider,
      Provider<AnalyticsUploadScheduler> uploadsProvider, Provider<CoroutineScope> scopeProvider) {
    this.daoProvider = daoProvider;
    this.idsProvider = idsProvider;
    this.settingsProvider = settingsProvider;
    this.uploadsProvider = uploadsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // Each get resolves all five providers before construction, so if any provider throws, no
    // tracker is built.
    return newInstance(daoProvider.get(), idsProvider.get(), settingsProvider.get(), uploadsProvider.get(), scopeProvider.get());
  }

  public static AnalyticsTracker_Factory create(Provider<AnalyticsDao> daoProvider,
      Provider<AnalyticsIdStore> idsProvider, Provider<SettingsRepository> settingsProvider,
      Provider<AnalyticsUploadScheduler> uploadsProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AnalyticsTracker_Factory(daoProvider, idsProvider, settingsProvider, uploadsProvider, scopeProvider);
  }

  /**
   * This static entry point needs no providers, for callers that already hold all five objects.
   */
  public static AnalyticsTracker newInstance(AnalyticsDao dao, AnalyticsIdStore ids,
      SettingsRepository settings, AnalyticsUploadScheduler uploads, CoroutineScope scope) {
    return new AnalyticsTracker(dao, ids, settings, uploads, scope);
  }
}
