package app.garnerio.chess960.analytics

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * `ViewModel`, через который экраны репортят переходы и события в
 * [AnalyticsTracker] (переходы — также в [PersonalStatsTracker]).
 * Не несёт собственного состояния — только удобная обёртка над трекерами.
 */
@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val personal: PersonalStatsTracker,
) : ViewModel() {
    fun onScreen(route: String) {
        tracker.onScreen(route)
        // Every route goes to both trackers, so telemetry and personal statistics see the same
        // screens.
        personal.onScreen(route)
    }

    /**
     * The tracker's Job is returned so a caller can join or cancel it.
     */
    fun track(name: String, params: Map<String, String> = emptyMap()): Job =
        tracker.track(name, params)
}
