/*
 * Supplies KeyModule's Boolean map entry through one shared factory object, and get() boxes the
 * result of provide().
 */
package app.garnerio.chess960.ui.screens.stats;

import dagger.internal.Factory;

public final class PersonalStatsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonalStatsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonalStatsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when create() first touches InstanceHolder; JVM class initialization runs this only
     * once, so create() returns this same object on every call.
     */
    static final PersonalStatsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalStatsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
