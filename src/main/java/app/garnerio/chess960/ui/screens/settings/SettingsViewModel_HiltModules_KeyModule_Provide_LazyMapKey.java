/*
 * Holds SettingsViewModel's class name as the lazy map key string, plus a typed field.
 */
package app.garnerio.chess960.ui.screens.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.settings.SettingsViewModel";
}
