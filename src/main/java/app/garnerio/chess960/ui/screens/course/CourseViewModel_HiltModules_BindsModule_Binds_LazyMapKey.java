/*
 * Holds CourseViewModel's qualified class name as the string key for the binds-module map entry.
 */
package app.garnerio.chess960.ui.screens.course;

public final class CourseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.garnerio.chess960.ui.screens.course.CourseViewModel";

  static CourseViewModel keepFieldType;
}
