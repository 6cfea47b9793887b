/*
 * Supplies the KeyModule boolean through one shared Factory instance; get boxes the static provide
 * result.
 */
package app.garnerio.chess960.ui.screens.puzzles;

import dagger.internal.Factory;

public final class PuzzleSolveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PuzzleSolveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PuzzleSolveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first touches this holder, and JVM class initialization
   * creates it exactly once.
   */
  private static final class InstanceHolder {
    static final PuzzleSolveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PuzzleSolveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
