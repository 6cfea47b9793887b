package app.garnerio.chess960.ui;

public final class DeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal DeepLinkViewModel's fully qualified name so this key matches the binding's key.
   */
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.DeepLinkViewModel";

  /**
   * This reference keeps the DeepLinkViewModel class from being removed or renamed by shrinking.
   */
  @SuppressWarnings("unused")
  static DeepLinkViewModel keepFieldType;
}
