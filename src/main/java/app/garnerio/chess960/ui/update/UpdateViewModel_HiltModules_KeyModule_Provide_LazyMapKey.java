/*
 * Holds the class-name string used as the lazy map key for KeyModule's entry.
 */
package app.garnerio.chess960.ui.update;

public final class UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.update.UpdateViewModel";

  @SuppressWarnings("unused")
  static UpdateViewModel keepFieldType;
}
