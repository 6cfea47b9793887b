/*
 * Pairs ProfileViewModel's fully qualified name, as a string key, with a static field of that type
 * for the BindsModule map entry.
 */
package app.garnerio.chess960.ui.screens.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.profile.ProfileViewModel";
}
