package app.garnerio.chess960.ui.screens.analysis;

public final class AnalysisViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AnalysisViewModel's fully qualified name, so the map can be keyed without loading the
   * class.
   */
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel";

  /**
   * This reference keeps the AnalysisViewModel class from being removed or renamed by shrinking.
   */
  @SuppressWarnings("unused")
  static AnalysisViewModel keepFieldType;
}
