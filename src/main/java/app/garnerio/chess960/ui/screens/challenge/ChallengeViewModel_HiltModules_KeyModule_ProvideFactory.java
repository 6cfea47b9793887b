/*
 * Exposes KeyModule.provide() as a stateless Dagger Factory of Boolean. Both get() and the static
 * provide() delegate to it, and create() always returns one shared instance.
 */
package app.garnerio.chess960.ui.screens.challenge;

import dagger.internal.Factory;

public final class ChallengeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChallengeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChallengeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final ChallengeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChallengeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
