/*
 * Supplies a PuzzleDao by giving the RsDatabase from its provider to AppModule's providePuzzleDao.
 * Each get() asks for the database anew and passes it through the static helper, which throws on a
 * null DAO.
 */
package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.PuzzleDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidePuzzleDaoFactory implements Factory<PuzzleDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvidePuzzleDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PuzzleDao get() {
    return providePuzzleDao(dbProvider.get());
  }

  public static AppModule_ProvidePuzzleDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvidePuzzleDaoFactory(dbProvider);
  }

  public static PuzzleDao providePuzzleDao(RsDatabase db) {
    // The null check happens here, after the module call, so the exception points at this binding
    // when the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePuzzleDao(db));
  }
}
