package app.garnerio.chess960.ui.screens.analysis;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalysisViewModel_HiltModules {
  private AnalysisViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts AnalysisViewModel into the ViewModel map under its class key so the view model factory
     * can create it by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AnalysisViewModel.class)
    public abstract ViewModel binds(AnalysisViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This true entry only marks AnalysisViewModel as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnalysisViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
