/*
 * Keeps the class name string for the BindsModule map key, next to an unassigned field of the view
 * model's type.
 */
package app.garnerio.chess960.ui.screens.arena;

public final class SpectateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SpectateViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.arena.SpectateViewModel";
}
