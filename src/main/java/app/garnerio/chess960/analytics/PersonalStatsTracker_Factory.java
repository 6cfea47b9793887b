/*
 * Creates PersonalStatsTracker for Dagger from the personal stats DAO and a coroutine scope. It
 * resolves both providers on each get and hands them to newInstance.
 */
package app.garnerio.chess960.analytics;

import app.garnerio.chess960.data.db.PersonalStatsDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PersonalStatsTracker_Factory implements Factory<PersonalStatsTracker> {
  private final Provider<PersonalStatsDao> daoProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public PersonalStatsTracker_Factory(Provider<PersonalStatsDao> daoProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.daoProvider = daoProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PersonalStatsTracker get() {
    // The DAO comes first and the scope second, matching the constructor's parameter order.
    return newInstance(daoProvider.get(), scopeProvider.get());
  }

  public static PersonalStatsTracker_Factory create(Provider<PersonalStatsDao> daoProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PersonalStatsTracker_Factory(daoProvider, scopeProvider);
  }

  /**
   * Each call builds a new tracker around the given DAO and scope.
   */
  public static PersonalStatsTracker newInstance(PersonalStatsDao dao, CoroutineScope scope) {
    return new PersonalStatsTracker(dao, scope);
  }
}
