/*
 * Supplies CourseReminderScheduler objects to Dagger. get() asks the Context provider on each call
 * and hands the result to newInstance, which only invokes the scheduler's constructor.
 */
package app.garnerio.chess960.data.course;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CourseReminderScheduler_Factory implements Factory<CourseReminderScheduler> {
  private final Provider<Context> contextProvider;

  public CourseReminderScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CourseReminderScheduler get() {
    // A scheduler built here holds whichever Context the provider returns at this moment.
    return newInstance(contextProvider.get());
  }

  public static CourseReminderScheduler_Factory create(Provider<Context> contextProvider) {
    return new CourseReminderScheduler_Factory(contextProvider);
  }

  public static CourseReminderScheduler newInstance(Context context) {
    return new CourseReminderScheduler(context);
  }
}
