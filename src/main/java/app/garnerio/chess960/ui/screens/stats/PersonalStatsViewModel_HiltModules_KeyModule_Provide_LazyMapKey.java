/*
 * Stores the view model's fully qualified class name as a map key string, next to a field of its
 * type.
 */
package app.garnerio.chess960.ui.screens.stats;

public final class PersonalStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PersonalStatsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel";
}
