/*
 * Exposes KeyModule.provide() as a stateless Dagger Factory of Boolean. Both get() and the static
 * provide() delegate to it, and create() always returns one shared instance.
 */
package app.garnerio.chess960.ui.screens.challenge;

import dagger.internal.Factory;

public final class JoinChallengeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JoinChallengeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JoinChallengeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final JoinChallengeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JoinChallengeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
