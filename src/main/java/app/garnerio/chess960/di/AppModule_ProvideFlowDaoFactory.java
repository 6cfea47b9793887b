/*
 * Obtains a FlowDao from RsDatabase through AppModule's provideFlowDao. get() first asks the
 * database provider for the database and then calls the static method. That method throws, instead
 * of returning, if the module yields null.
 */
package app.garnerio.chess960.di;

import app.garnerio.chess960.data.db.FlowDao;
import app.garnerio.chess960.data.db.RsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideFlowDaoFactory implements Factory<FlowDao> {
  private final Provider<RsDatabase> dbProvider;

  public AppModule_ProvideFlowDaoFactory(Provider<RsDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FlowDao get() {
    // The database is resolved on each call, so the DAO is tied to whatever RsDatabase the
    // provider currently returns.
    return provideFlowDao(dbProvider.get());
  }

  public static AppModule_ProvideFlowDaoFactory create(Provider<RsDatabase> dbProvider) {
    return new AppModule_ProvideFlowDaoFactory(dbProvider);
  }

  public static FlowDao provideFlowDao(RsDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFlowDao(db));
  }
}
