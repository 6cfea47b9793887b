/*
 * Produces a MentorGameDao by passing the RsDatabase from its provider to AppModule's
 * provideMentorGameDao. The database is fetched again on every get() call, and the static helper
 * rejects a null result with an exception.
 */
package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.MentorGameDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideMentorGameDaoFactory implements Factory<MentorGameDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvideMentorGameDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MentorGameDao get() {
    return provideMentorGameDao(dbProvider.get());
  }

  public static AppModule_ProvideMentorGameDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvideMentorGameDaoFactory(dbProvider);
  }

  public static MentorGameDao provideMentorGameDao(RsDatabase db) {
    // The module object performs the actual DAO lookup; this line only adds the null check.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMentorGameDao(db));
  }
}
