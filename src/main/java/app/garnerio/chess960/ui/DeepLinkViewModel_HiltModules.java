package app.garnerio.chess960.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeepLinkViewModel_HiltModules {
  private DeepLinkViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts DeepLinkViewModel into the ViewModel map under its class key so the view model factory
     * can create it by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeepLinkViewModel.class)
    public abstract ViewModel binds(DeepLinkViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This true entry only marks DeepLinkViewModel as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeepLinkViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
