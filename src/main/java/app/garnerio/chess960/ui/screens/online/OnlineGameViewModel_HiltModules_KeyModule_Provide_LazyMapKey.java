/*
 * Pairs OnlineGameViewModel's fully qualified name, as a string key, with a static field of that
 * type for the KeyModule map entry.
 */
package app.garnerio.chess960.ui.screens.online;

public final class OnlineGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnlineGameViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.online.OnlineGameViewModel";
}
