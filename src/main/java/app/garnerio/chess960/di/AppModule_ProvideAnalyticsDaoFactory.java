package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.AnalyticsDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The database is fetched from its provider on each get() before AppModule is asked for the DAO.
 */
public final class AppModule_ProvideAnalyticsDaoFactory implements Factory<AnalyticsDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvideAnalyticsDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AnalyticsDao get() {
    return provideAnalyticsDao(dbProvider.get());
  }

  public static AppModule_ProvideAnalyticsDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvideAnalyticsDaoFactory(dbProvider);
  }

  public static AnalyticsDao provideAnalyticsDao(RsDatabase db) {
    // A null AnalyticsDao from the module throws here rather than reaching code that injects it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsDao(db));
  }
}
