/*
 * Exposes KeyModule's constant true for OnlineSearchViewModel as a Dagger Factory of Boolean.
 * create always returns one shared instance, and get boxes the primitive result of provide.
 */
package app.garnerio.chess960.ui.screens.online;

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
public final class OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnlineSearchViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder only on first use, so the single INSTANCE is created lazily
  // and only once.
  private static final class InstanceHolder {
    static final OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnlineSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
