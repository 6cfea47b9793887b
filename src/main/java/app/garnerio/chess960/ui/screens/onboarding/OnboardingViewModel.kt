package app.garnerio.chess960.ui.screens.onboarding

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.analytics.AnalyticsTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OnboardingViewModel @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /** Fires the funnel-top event once, when the onboarding screen first appears. */
    private var startedTracked = false
    /**
     * The flag lives in this ViewModel instance, so repeated calls from recomposition or rotation
     * track once; a new instance tracks again.
     */
    fun onShown() {
        if (startedTracked) return
        startedTracked = true
        analytics.track("onboarding_started")
    }

    /** Suspend read of whether onboarding has been completed. */
    suspend fun isDone(): Boolean = dataStore.data.first()[KEY_DONE] ?: false

    /**
     * The event is tracked before the write; the write runs in viewModelScope and is cancelled if
     * the ViewModel is cleared first.
     */
    fun markDone() {
        analytics.track("onboarding_completed")
        viewModelScope.launch {
            dataStore.edit { it[KEY_DONE] = true }
        }
    }

    companion object {
        private val KEY_DONE = booleanPreferencesKey("onboarding_done")
    }
}
