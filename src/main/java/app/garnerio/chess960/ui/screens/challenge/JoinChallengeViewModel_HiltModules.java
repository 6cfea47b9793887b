/*
 * Declares two Dagger modules that use JoinChallengeViewModel's class as their map multibinding
 * key. One binds the view model into a map of ViewModel, and the other puts a true flag under that
 * same key. The outer class only groups them and cannot be instantiated.
 */
package app.garnerio.chess960.ui.screens.challenge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class JoinChallengeViewModel_HiltModules {
  private JoinChallengeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(JoinChallengeViewModel.class)
    public abstract ViewModel binds(JoinChallengeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(JoinChallengeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
