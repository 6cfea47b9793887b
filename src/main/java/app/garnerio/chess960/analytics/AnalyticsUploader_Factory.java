/*
 * Constructs AnalyticsUploader for Dagger from a Context, the analytics DAO, the id store and the
 * settings repository. It follows the same pattern as the other factories. The providers are
 * captured once and resolved on every get, and the four values go to newInstance in constructor
 * order.
 */
package app.garnerio.chess960.analytics;

import android.content.Context;

import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.db.AnalyticsDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsUploader_Factory implements Factory<AnalyticsUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsDao> daoProvider;

  private final Provider<AnalyticsIdStore> idsProvider;

  private final Provider<SettingsRepository> settingsProvider;

  public AnalyticsUploader_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsDao> daoProvider, Provider<AnalyticsIdStore> idsProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.contextProvider = contextProvider;
    this.daoProvider = daoProvider;
    this.idsProvider = idsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AnalyticsUploader get() {
    // Each get makes four provider calls and returns a new AnalyticsUploader, because newInstance
    // always invokes the constructor.
    return newInstance(contextProvider.get(), daoProvider.get(), idsProvider.get(), settingsProvider.get());
  }

  public static AnalyticsUploader_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsDao> daoProvider, Provider<AnalyticsIdStore> idsProvider,
      Provider<SettingsRepository> settingsProvider) {
    return new AnalyticsUploader_Factory(contextProvider, daoProvider, idsProvider, settingsProvider);
  }

  /**
   * Takes arguments in exactly the order the constructor declares them.
   */
  public static AnalyticsUploader newInstance(Context context, AnalyticsDao dao,
      AnalyticsIdStore ids, SettingsRepository settings) {
    return new AnalyticsUploader(context, dao, ids, settings);
  }
}
