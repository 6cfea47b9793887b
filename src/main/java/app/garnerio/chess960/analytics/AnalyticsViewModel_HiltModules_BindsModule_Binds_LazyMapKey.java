/*
 * Records the class name used as the lazy map key for the BindsModule entry.
 */
package app.garnerio.chess960.analytics;

public final class AnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AnalyticsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.garnerio.chess960.analytics.AnalyticsViewModel";
}
