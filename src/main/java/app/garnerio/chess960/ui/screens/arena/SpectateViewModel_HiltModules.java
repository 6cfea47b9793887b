/*
 * Holds two Dagger modules for SpectateViewModel. BindsModule adds the view model to a ViewModel
 * map keyed by its class. KeyModule adds a Boolean entry under the same class key.
 */
package app.garnerio.chess960.ui.screens.arena;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SpectateViewModel_HiltModules {
  private SpectateViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SpectateViewModel.class)
    public abstract ViewModel binds(SpectateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SpectateViewModel.class)
    public static boolean provide() {
      // The value is the constant true, so in this entry only the key carries information.
      return true;
    }
  }
}
