/*
 * Exposes KeyModule's marker as a Dagger factory. get() boxes the true value that provide() takes
 * from KeyModule.provide().
 */
package app.garnerio.chess960.ui.screens.flow;

import dagger.internal.Factory;

public final class FlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FlowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the one instance is built on first access, and create() returns it every time.
   */
  private static final class InstanceHolder {
    static final FlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
