/*
 * Holds the fully qualified name of EngineGameViewModel, used as the string key for BindsModule's
 * map entry.
 */
package app.garnerio.chess960.ui.screens.enginegame;

public final class EngineGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EngineGameViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel";
}
