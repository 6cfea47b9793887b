package app.garnerio.chess960

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.garnerio.chess960.analytics.AnalyticsLifecycleObserver
import app.garnerio.chess960.core.SoundPlayer
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class GarneRioApp : Hilt_GarneRioApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    // Injected eagerly so it can be registered in onCreate.
    @Inject lateinit var analyticsLifecycle: AnalyticsLifecycleObserver

    // Injected eagerly so it can be registered in onCreate.
    @Inject lateinit var soundPlayer: SoundPlayer

    /**
     * WorkManager builds workers through Hilt's factory, so they receive injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Hilt injects these fields inside super.onCreate(), so registering before that call would
        // hit uninitialized lateinit properties.
        analyticsLifecycle.register()
        soundPlayer.register()
    }
}
