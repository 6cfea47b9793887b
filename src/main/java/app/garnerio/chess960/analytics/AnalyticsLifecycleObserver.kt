package app.garnerio.chess960.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Process-lifetime lifecycle wiring for analytics. [register] schedules the periodic upload
 * worker and subscribes to [ProcessLifecycleOwner] so foreground and background transitions
 * reach both the web-analytics and personal-stats trackers.
 */
@Singleton
class AnalyticsLifecycleObserver @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val personal: PersonalStatsTracker,
    private val uploads: AnalyticsUploadScheduler,
) : DefaultLifecycleObserver {

    fun register() {
        // This must run on the main thread. If the process is already started, onStart is
        // delivered right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        uploads.ensurePeriodic()
    }

    override fun onStart(owner: LifecycleOwner) {
        tracker.onForeground()
        personal.onForeground()
    }

    /**
     * ProcessLifecycleOwner delays this until shortly after the last activity stops, so rotations
     * do not count as backgrounding.
     */
    override fun onStop(owner: LifecycleOwner) {
        tracker.onBackground()
        personal.onBackground()
    }
}
