/*
 * Registers AnalyticsViewModel with Hilt's view model maps through two Dagger modules keyed by its
 * class. BindsModule maps the class to the ViewModel instance, and KeyModule maps the same key to
 * true.
 */
package app.garnerio.chess960.analytics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalyticsViewModel_HiltModules {
  private AnalyticsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public abstract ViewModel binds(AnalyticsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
