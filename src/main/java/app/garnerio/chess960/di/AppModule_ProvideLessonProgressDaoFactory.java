/*
 * Turns an RsDatabase into a LessonProgressDao by delegating to AppModule's
 * provideLessonProgressDao. The factory stores only the database provider and reads it inside
 * get(). The static provideLessonProgressDao can also be called directly with a database.
 */
package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.LessonProgressDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideLessonProgressDaoFactory implements Factory<LessonProgressDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvideLessonProgressDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LessonProgressDao get() {
    return provideLessonProgressDao(dbProvider.get());
  }

  public static AppModule_ProvideLessonProgressDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvideLessonProgressDaoFactory(dbProvider);
  }

  public static LessonProgressDao provideLessonProgressDao(RsDatabase db) {
    // A null DAO from the module is converted into an exception here, so callers receiving a
    // LessonProgressDao from this path never see null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLessonProgressDao(db));
  }
}
