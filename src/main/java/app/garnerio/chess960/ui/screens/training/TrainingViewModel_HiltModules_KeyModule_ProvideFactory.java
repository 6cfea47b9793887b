/*
 * Supplies KeyModule's Boolean map entry through one shared factory object, and get() boxes the
 * result of provide().
 */
package app.garnerio.chess960.ui.screens.training;

import dagger.internal.Factory;

public final class TrainingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrainingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrainingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when create() first touches InstanceHolder; JVM class initialization runs this only
     * once, so every caller shares this object.
     */
    static final TrainingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrainingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
