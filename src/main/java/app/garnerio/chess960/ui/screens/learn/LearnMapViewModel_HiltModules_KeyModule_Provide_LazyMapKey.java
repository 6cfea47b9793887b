/*
 * Records the fully qualified name used as the lazy map key for LearnMapViewModel in KeyModule,
 * plus a null field of that type.
 */
package app.garnerio.chess960.ui.screens.learn;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LearnMapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.learn.LearnMapViewModel";

  static LearnMapViewModel keepFieldType = null;
}
