/*
 * Registers OnlineGameViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the class to the injected instance as a ViewModel. KeyModule maps the same
 * class to the constant true.
 */
package app.garnerio.chess960.ui.screens.online;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnlineGameViewModel_HiltModules {
  private OnlineGameViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnlineGameViewModel.class)
    public abstract ViewModel binds(OnlineGameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnlineGameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
