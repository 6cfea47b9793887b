/*
 * Supplies the Boolean for KeyModule's map entry. Both get and the static provide delegate to
 * KeyModule.provide, which returns true. The create method returns one shared instance, built on
 * first access.
 */
package app.garnerio.chess960.ui.screens.arena;

import dagger.internal.Factory;

public final class SpectateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpectateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpectateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SpectateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpectateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
