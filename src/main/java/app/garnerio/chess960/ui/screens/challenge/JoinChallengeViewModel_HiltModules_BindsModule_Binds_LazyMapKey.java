/*
 * Holds JoinChallengeViewModel's qualified class name as the string key for the binds-module map
 * entry.
 */
package app.garnerio.chess960.ui.screens.challenge;

public final class JoinChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel";

  static JoinChallengeViewModel keepFieldType;
}
