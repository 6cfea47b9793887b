/*
 * Declares the assisted factory through which Hilt's WorkManager support builds a
 * CourseReminderWorker.
 */
package app.garnerio.chess960.data.course;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface CourseReminderWorker_AssistedFactory extends WorkerAssistedFactory<CourseReminderWorker> {
}
