/*
 * Pairs OnboardingViewModel's fully qualified name, as a string map key, with a static field of
 * that type for the BindsModule entry.
 */
package app.garnerio.chess960.ui.screens.onboarding;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel";
}
