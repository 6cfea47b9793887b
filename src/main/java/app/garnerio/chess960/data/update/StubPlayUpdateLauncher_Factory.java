/*
 * Supplies StubPlayUpdateLauncher objects, which take no dependencies. Because the factory holds
 * no state, create() returns one shared factory from a lazily loaded holder class, while get()
 * still constructs a new launcher on each call.
 */
package app.garnerio.chess960.data.update;

import dagger.internal.Factory;

public final class StubPlayUpdateLauncher_Factory implements Factory<StubPlayUpdateLauncher> {
  @Override
  public StubPlayUpdateLauncher get() {
    return newInstance();
  }

  public static StubPlayUpdateLauncher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StubPlayUpdateLauncher newInstance() {
    return new StubPlayUpdateLauncher();
  }

  private static final class InstanceHolder {
    static final StubPlayUpdateLauncher_Factory INSTANCE = new StubPlayUpdateLauncher_Factory();
  }
}
