/*
 * Runs first-time onboarding. A composable steps the user through up to three screens, with the
 * current step kept in saved local state. A Hilt view model logs analytics events and stores a
 * completion flag in Preferences DataStore. The screen calls onShown when it appears. Each exit
 * button calls markDone before handing control to the caller through onLearn or onFinish. isDone
 * reads the same flag and treats a missing key as false.
 */
package app.garnerio.chess960.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /** Fires the funnel-top event once, when the onboarding screen first appears. */
    private var startedTracked = false
    /**
     * The startedTracked guard means onboarding_started is logged once per view model instance,
     * even if the effect relaunches. The flag is held in memory only, so a new view model instance
     * logs the event again.
     */
    fun onShown() {
        if (startedTracked) return
        startedTracked = true
        analytics.track("onboarding_started")
    }

    /** Suspend read of whether onboarding has been completed. */
    suspend fun isDone(): Boolean = dataStore.data.first()[KEY_DONE] ?: false

    /**
     * Logs the event straight away, then writes the flag in a coroutine on viewModelScope. The
     * caller's navigation callback runs right after this returns, without waiting for the write.
     * Calling it twice logs the event twice and stores true again.
     */
    fun markDone() {
        analytics.track("onboarding_completed")
        viewModelScope.launch {
            dataStore.edit { it[KEY_DONE] = true }
        }
    }

    companion object {
        /**
         * isDone and markDone share this key. On a fresh install it is absent, so isDone returns
         * false.
         */
        private val KEY_DONE = booleanPreferencesKey("onboarding_done")
    }
}

/**
 * These step ids are plain Ints so rememberSaveable can store them. Any value other than STEP_WHAT
 * or STEP_LEVEL falls to the else branch of the when below and shows the guest step.
 */
private const val STEP_WHAT = 0
private const val STEP_LEVEL = 1
private const val STEP_GUEST = 2

/**
 * First-run onboarding as a small step flow:
 *   Step 0 — "What" intro             → Next
 *   Step 1 — Level                    → "Start learning" calls [onLearn]
 *                                        (Next button → Step 2)
 *   Step 2 — Guest                    → "Continue as guest" calls [onFinish]
 *
 * Every exit marks onboarding as done on the view model.
 */
@Composable
fun OnboardingScreen(
    onFinish: () -> Unit,
    onLearn: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    // rememberSaveable keeps the current step through configuration changes such as rotation. The
    // flow starts at STEP_WHAT.
    var step by rememberSaveable { mutableIntStateOf(STEP_WHAT) }
    // Keyed on Unit, this effect runs each time the screen enters composition. Repeat calls are
    // absorbed by the view model's startedTracked flag.
    LaunchedEffect(Unit) { viewModel.onShown() }

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            when (step) {
                STEP_WHAT -> {
                    Text(stringResource(R.string.onboarding_what_title), style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(12.dp))
                    Text(stringResource(R.string.onboarding_what_body), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(24.dp))
                    // Only moves to the next step and does not mark onboarding done. Leaving the
                    // screen here leaves the stored flag unset.
                    Button(onClick = { step = STEP_LEVEL }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.onboarding_next))
                    }
                }
                STEP_LEVEL -> {
                    Text(stringResource(R.string.onboarding_level_title), style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(24.dp))
                    // This is the only path that reaches onLearn. The flag is marked done first,
                    // so leaving for learning also counts as finishing onboarding.
                    Button(
                        onClick = {
                            viewModel.markDone()
                            onLearn()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(R.string.onboarding_level_new)) }
                    Spacer(Modifier.height(8.dp))
                    // Moves to the guest step without marking done. The user can still leave later
                    // through the guest button or Skip.
                    Button(onClick = { step = STEP_GUEST }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.onboarding_next))
                    }
                }
                else -> {
                    Text(stringResource(R.string.onboarding_guest_title), style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(12.dp))
                    Text(stringResource(R.string.onboarding_guest_body), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(24.dp))
                    // This is the normal end of the flow. It marks done and then calls onFinish,
                    // in the same order as the Skip button.
                    Button(
                        onClick = {
                            viewModel.markDone()
                            onFinish()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(R.string.onboarding_start)) }
                }
            }

            // The Skip button sits outside the when, so it appears under every step, including the
            // guest step. It always marks done and ends through onFinish, whatever step is
            // showing.
            Spacer(Modifier.height(8.dp))
            TextButton(
                onClick = {
                    viewModel.markDone()
                    onFinish()
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) { Text(stringResource(R.string.onboarding_skip)) }
        }
    }
}
