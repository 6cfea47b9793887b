/*
 * Holds the fully qualified name of FlowViewModel, used as the string key for BindsModule's entry.
 */
package app.garnerio.chess960.ui.screens.flow;

public final class FlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FlowViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.flow.FlowViewModel";
}
