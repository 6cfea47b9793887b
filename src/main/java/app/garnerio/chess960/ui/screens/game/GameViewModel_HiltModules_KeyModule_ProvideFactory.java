/*
 * Exposes KeyModule's marker as a Dagger factory. get() boxes the true value that provide() takes
 * from KeyModule.provide().
 */
package app.garnerio.chess960.ui.screens.game;

import dagger.internal.Factory;

public final class GameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single instance is built on first access, and create() always returns it.
   */
  private static final class InstanceHolder {
    static final GameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
