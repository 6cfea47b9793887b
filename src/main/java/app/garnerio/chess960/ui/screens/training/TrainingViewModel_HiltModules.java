/*
 * Declares two Dagger modules that share the lazy class key of TrainingViewModel: BindsModule puts
 * the view model into a map of ViewModel values, and KeyModule puts true into a Boolean map under
 * that same key.
 */
package app.garnerio.chess960.ui.screens.training;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrainingViewModel_HiltModules {
  private TrainingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TrainingViewModel.class)
    public abstract ViewModel binds(TrainingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TrainingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
