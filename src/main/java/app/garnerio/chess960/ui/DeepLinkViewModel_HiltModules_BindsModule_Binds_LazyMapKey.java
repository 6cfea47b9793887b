package app.garnerio.chess960.ui;

public final class DeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal DeepLinkViewModel's fully qualified name, so the map can be keyed without loading the
   * class.
   */
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.DeepLinkViewModel";

  /**
   * This reference keeps the DeepLinkViewModel class from being removed or renamed by shrinking.
   */
  @SuppressWarnings("unused")
  static DeepLinkViewModel keepFieldType;
}
