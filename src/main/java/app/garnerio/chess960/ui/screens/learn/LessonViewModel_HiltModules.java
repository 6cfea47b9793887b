/*
 * Declares two Dagger modules that register LessonViewModel in map multibindings keyed by class.
 * BindsModule maps the class to the view model itself, typed as ViewModel, and KeyModule maps the
 * same class to true.
 */
package app.garnerio.chess960.ui.screens.learn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LessonViewModel_HiltModules {
  private LessonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LessonViewModel.class)
    public abstract ViewModel binds(LessonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LessonViewModel.class)
    public static boolean provide() {
      // Every entry in this map is true, so what sets one class apart here is whether its key is
      // present at all.
      return true;
    }
  }
}
