/*
 * Pairs FriendsViewModel's fully qualified name, as a string key, with a static field of that type
 * for the BindsModule map entry.
 */
package app.garnerio.chess960.ui.screens.profile;

public final class FriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FriendsViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.profile.FriendsViewModel";
}
