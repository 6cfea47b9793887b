/*
 * Reports each back-stack entry emitted by the flow it collects to analytics as a screen view,
 * keyed by route.
 */
package app.garnerio.chess960.ui

import androidx.navigation.NavBackStackEntry

import app.garnerio.chess960.analytics.AnalyticsViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every navigation [NavBackStackEntry] to the [AnalyticsViewModel]'s
 * screen-view tracking.
 */
internal class RsNavHostScreenTracker(
    private val analyticsViewModel: AnalyticsViewModel,
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(
        value: NavBackStackEntry,
    ) {
        // Entries without a route are skipped; argument routes report their pattern.
        value.destination.route?.let { analyticsViewModel.onScreen(it) }
    }
}
