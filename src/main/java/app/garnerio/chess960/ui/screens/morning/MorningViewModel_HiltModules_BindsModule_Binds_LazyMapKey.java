/*
 * Records the fully qualified name used as the lazy map key for MorningViewModel in BindsModule,
 * plus a null field of that type.
 */
package app.garnerio.chess960.ui.screens.morning;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MorningViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.morning.MorningViewModel";

  static MorningViewModel keepFieldType = null;
}
