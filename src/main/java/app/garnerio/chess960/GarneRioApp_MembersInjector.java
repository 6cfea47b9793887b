/*
 * Fills three fields of a GarneRioApp from providers held since construction: the worker factory,
 * the analytics lifecycle observer and the sound player. injectMembers pulls one value from each
 * provider and hands it to a static setter. The setters can also be called alone with a value the
 * caller already holds.
 */
package app.garnerio.chess960;

import androidx.hilt.work.HiltWorkerFactory;

import app.garnerio.chess960.analytics.AnalyticsLifecycleObserver;
import app.garnerio.chess960.core.SoundPlayer;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * SingletonC applies this through injectGarneRioApp. It writes the application's fields by
 * direct assignment, so they must stay non-private and visible from this package.
 */
public final class GarneRioApp_MembersInjector implements MembersInjector<GarneRioApp> {
  /**
   * Providers are stored instead of values, so each injectMembers call asks for a value anew;
   * whether that gives a shared instance depends on the scope of the binding behind the provider.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AnalyticsLifecycleObserver> analyticsLifecycleProvider;

  private final Provider<SoundPlayer> soundPlayerProvider;

  public GarneRioApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AnalyticsLifecycleObserver> analyticsLifecycleProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.analyticsLifecycleProvider = analyticsLifecycleProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  public static MembersInjector<GarneRioApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AnalyticsLifecycleObserver> analyticsLifecycleProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    // No argument is checked here, so a null provider surfaces only when injectMembers calls get()
    // on it.
    return new GarneRioApp_MembersInjector(workerFactoryProvider, analyticsLifecycleProvider, soundPlayerProvider);
  }

  @Override
  public void injectMembers(GarneRioApp instance) {
    // Fields are set in declaration order. If a provider throws, the sequence stops and the later
    // fields stay unset.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAnalyticsLifecycle(instance, analyticsLifecycleProvider.get());
    injectSoundPlayer(instance, soundPlayerProvider.get());
  }

  public static void injectWorkerFactory(GarneRioApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectAnalyticsLifecycle(GarneRioApp instance,
      AnalyticsLifecycleObserver analyticsLifecycle) {
    instance.analyticsLifecycle = analyticsLifecycle;
  }

  public static void injectSoundPlayer(GarneRioApp instance, SoundPlayer soundPlayer) {
    instance.soundPlayer = soundPlayer;
  }
}
