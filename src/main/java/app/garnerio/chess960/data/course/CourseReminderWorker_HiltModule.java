/*
 * Binds the worker's assisted factory into a multibound map keyed by the worker's fully qualified
 * class name. A lookup by that class-name string then finds the factory that builds
 * CourseReminderWorker.
 */
package app.garnerio.chess960.data.course;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CourseReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("app.garnerio.chess960.data.course.CourseReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(CourseReminderWorker_AssistedFactory factory);
}
