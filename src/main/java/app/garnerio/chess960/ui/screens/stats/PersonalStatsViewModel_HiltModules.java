/*
 * Declares two Dagger modules that share the lazy class key of PersonalStatsViewModel: BindsModule
 * puts the view model into a map of ViewModel values, and KeyModule puts true into a Boolean map
 * under that same key.
 */
package app.garnerio.chess960.ui.screens.stats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonalStatsViewModel_HiltModules {
  private PersonalStatsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PersonalStatsViewModel.class)
    public abstract ViewModel binds(PersonalStatsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersonalStatsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
