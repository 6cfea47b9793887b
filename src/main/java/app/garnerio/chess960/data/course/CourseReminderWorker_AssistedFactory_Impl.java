/*
 * Implements the assisted factory by forwarding the run-time Context and WorkerParameters to
 * CourseReminderWorker_Factory, which adds the injected services. Both static methods wrap one new
 * instance in InstanceFactory, so the provider they return hands back that same object each time.
 * They differ only in which Provider type they expose.
 */
package app.garnerio.chess960.data.course;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CourseReminderWorker_AssistedFactory_Impl implements CourseReminderWorker_AssistedFactory {
  private final CourseReminderWorker_Factory delegateFactory;

  CourseReminderWorker_AssistedFactory_Impl(CourseReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CourseReminderWorker create(Context appContext, WorkerParameters params) {
    // No dependencies are fetched here; the delegate asks its own providers during this call.
    return delegateFactory.get(appContext, params);
  }

  public static Provider<CourseReminderWorker_AssistedFactory> create(
      CourseReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CourseReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CourseReminderWorker_AssistedFactory> createFactoryProvider(
      CourseReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CourseReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
