/*
 * Registers PuzzleSolveViewModel in two class-keyed multibinding maps. KeyModule adds a boolean
 * entry under the class key, and BindsModule maps that same key to the view model as a ViewModel.
 */
package app.garnerio.chess960.ui.screens.puzzles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PuzzleSolveViewModel_HiltModules {
  private PuzzleSolveViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(PuzzleSolveViewModel.class)
    public static boolean provide() {
      // The value carries no information; only the presence of the key matters.
      return true;
    }

    private KeyModule() {
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PuzzleSolveViewModel.class)
    public abstract ViewModel binds(PuzzleSolveViewModel vm);
  }
}
