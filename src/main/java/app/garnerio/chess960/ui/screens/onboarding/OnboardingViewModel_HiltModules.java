/*
 * Registers OnboardingViewModel in two Dagger map multibindings, each keyed lazily by the view
 * model's class. BindsModule adds the injected instance to a map of ViewModel values. KeyModule
 * adds a constant true to a second map under the same class key.
 */
package app.garnerio.chess960.ui.screens.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingViewModel_HiltModules {
  /**
   * A private constructor means this holder only groups the two nested modules and is never
   * instantiated.
   */
  private OnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingViewModel.class)
    public abstract ViewModel binds(OnboardingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
