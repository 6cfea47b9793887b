/*
 * Records the class name used as the lazy map key for the KeyModule entry.
 */
package app.garnerio.chess960.analytics;

public final class AnalyticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AnalyticsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.analytics.AnalyticsViewModel";
}
