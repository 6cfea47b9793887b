/*
 * Registers EngineGameViewModel under its class key in two Dagger map multibindings. KeyModule
 * adds a true marker for the key, and BindsModule maps the same key to the view model, upcast to
 * ViewModel.
 */
package app.garnerio.chess960.ui.screens.enginegame;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EngineGameViewModel_HiltModules {
  private EngineGameViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EngineGameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EngineGameViewModel.class)
    public abstract ViewModel binds(EngineGameViewModel vm);
  }
}
