package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.CourseDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The database is fetched from its provider on each get() before AppModule is asked for the DAO.
 */
public final class AppModule_ProvideCourseDaoFactory implements Factory<CourseDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvideCourseDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CourseDao get() {
    return provideCourseDao(dbProvider.get());
  }

  public static AppModule_ProvideCourseDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvideCourseDaoFactory(dbProvider);
  }

  public static CourseDao provideCourseDao(RsDatabase db) {
    // A null CourseDao from the module throws here rather than reaching code that injects it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCourseDao(db));
  }
}
