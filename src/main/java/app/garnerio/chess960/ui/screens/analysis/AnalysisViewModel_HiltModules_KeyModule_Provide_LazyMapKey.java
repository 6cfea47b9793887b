package app.garnerio.chess960.ui.screens.analysis;

public final class AnalysisViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AnalysisViewModel's fully qualified name so this key matches the binding's key.
   */
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel";

  /**
   * This reference keeps the AnalysisViewModel class from being removed or renamed by shrinking.
   */
  @SuppressWarnings("unused")
  static AnalysisViewModel keepFieldType;
}
