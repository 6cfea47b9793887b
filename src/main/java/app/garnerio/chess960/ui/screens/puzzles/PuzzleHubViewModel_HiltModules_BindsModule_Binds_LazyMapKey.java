/*
 * Holds PuzzleHubViewModel's class name as the lazy map key string, plus a typed field.
 */
package app.garnerio.chess960.ui.screens.puzzles;

public final class PuzzleHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PuzzleHubViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel";
}
