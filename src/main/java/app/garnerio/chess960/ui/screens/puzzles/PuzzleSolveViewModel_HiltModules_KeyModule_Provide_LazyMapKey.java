/*
 * Holds PuzzleSolveViewModel's class name as the lazy map key string, plus a typed field.
 */
package app.garnerio.chess960.ui.screens.puzzles;

public final class PuzzleSolveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PuzzleSolveViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel";
}
