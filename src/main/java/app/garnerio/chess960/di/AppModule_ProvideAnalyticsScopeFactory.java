/*
 * Supplies the CoroutineScope built by AppModule's provideAnalyticsScope. The stateless factory is
 * shared through a lazily loaded holder, and each get() calls the module method again.
 * checkNotNullFromProvides throws rather than letting a null scope into the dependency graph.
 */
package app.garnerio.chess960.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_ProvideAnalyticsScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideAnalyticsScope();
  }

  public static AppModule_ProvideAnalyticsScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideAnalyticsScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsScope());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideAnalyticsScopeFactory INSTANCE = new AppModule_ProvideAnalyticsScopeFactory();
  }
}
