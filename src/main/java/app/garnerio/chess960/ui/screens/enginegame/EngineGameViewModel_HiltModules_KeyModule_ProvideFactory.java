/*
 * Wraps KeyModule's marker binding as a Dagger factory. get() boxes the true value from provide(),
 * and provide() only delegates to KeyModule.provide().
 */
package app.garnerio.chess960.ui.screens.enginegame;

import dagger.internal.Factory;

public final class EngineGameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EngineGameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EngineGameViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is created when InstanceHolder is first touched, so every create() call
   * returns the same stateless factory.
   */
  private static final class InstanceHolder {
    static final EngineGameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EngineGameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
