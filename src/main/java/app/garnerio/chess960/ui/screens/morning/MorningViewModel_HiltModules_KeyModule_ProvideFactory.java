/*
 * Exposes the KeyModule flag for MorningViewModel as a shared Factory. create returns one lazily
 * built instance, and get boxes the boolean that provide takes from the module.
 */
package app.garnerio.chess960.ui.screens.morning;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MorningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MorningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MorningViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM builds INSTANCE when this holder is first used, which happens on the first create
  // call, and builds it only once.
  private static final class InstanceHolder {
    static final MorningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MorningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
