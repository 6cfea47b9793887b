/*
 * Hands out PersonalStatsDao objects obtained from RsDatabase via AppModule's
 * providePersonalStatsDao. get() resolves the database provider first and then delegates to the
 * static method. Keeping the logic static lets the same null-checked path be used with a database
 * passed in directly.
 */
package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.PersonalStatsDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidePersonalStatsDaoFactory implements Factory<PersonalStatsDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvidePersonalStatsDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PersonalStatsDao get() {
    return providePersonalStatsDao(dbProvider.get());
  }

  public static AppModule_ProvidePersonalStatsDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvidePersonalStatsDaoFactory(dbProvider);
  }

  public static PersonalStatsDao providePersonalStatsDao(RsDatabase db) {
    // If the module returns null, checkNotNullFromProvides throws, so a missing DAO fails at
    // injection time rather than at first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePersonalStatsDao(db));
  }
}
