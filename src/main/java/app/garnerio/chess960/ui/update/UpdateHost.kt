/*
 * Shows an update dialog whose buttons and body follow the phase held by an activity-wide
 * UpdateViewModel. The composable collects the view model's state, renders nothing until it is
 * visible with a manifest, and sends each click back to the view model, which moves the phase on.
 * The dialog title and dismiss rules depend on whether the update is mandatory. Two helpers
 * support it: one maps an error reason to a message resource, and one finds the hosting Activity
 * behind a wrapped context.
 */
package app.garnerio.chess960.ui.update

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.data.update.ApkUpdateProgress

/**
 * In-app update prompt. Renders nothing until [UpdateViewModel] makes the dialog visible and a
 * manifest is available. When [UpdateUiState.mandatory] the dismiss option is hidden. A missing
 * install permission is shown as a step that opens the permission settings.
 */
@Composable
internal fun UpdateHost(viewModel: UpdateViewModel = activityUpdateViewModel()) {
    // Collecting with lifecycle awareness stops updates while the activity is below STARTED, so a
    // download in progress stays in the view model rather than here.
    val state by viewModel.state.collectAsStateWithLifecycle()
    if (!state.visible) return
    // A visible state without a manifest still renders nothing, because the version and notes
    // below need it.
    val manifest = state.manifest ?: return
    // Only the language part of the first configured locale is passed on, so a German locale for
    // Germany gives "de".
    val lang = LocalConfiguration.current.locales[0].language
    // This is null when no Activity wraps the context, and the update button is then disabled
    // because onUpdateClick needs an Activity.
    val activity = LocalContext.current.findActivity()

    // During DOWNLOADING neither button is shown, but a back press or outside tap still calls
    // onLater unless the update is mandatory.
    AlertDialog(
        // Mandatory updates cannot be dismissed.
        onDismissRequest = { if (!state.mandatory) viewModel.onLater() },
        confirmButton = {
            when (state.phase) {
                // The Activity is passed to the view model on click rather than being held in its
                // state.
                UpdatePhase.PROMPT ->
                    TextButton(
                        onClick = { activity?.let(viewModel::onUpdateClick) },
                        enabled = activity != null,
                    ) { Text(stringResource(R.string.update_now)) }
                UpdatePhase.NEED_PERMISSION ->
                    TextButton(onClick = viewModel::onOpenPermissionSettings) {
                        Text(stringResource(R.string.update_open_settings))
                    }
                UpdatePhase.ERROR ->
                    TextButton(onClick = viewModel::onRetry) {
                        Text(stringResource(R.string.update_retry))
                    }
                // There is no confirm action while downloading, since the body shows progress
                // instead.
                UpdatePhase.DOWNLOADING -> Unit
            }
        },
        dismissButton = {
            if (!state.mandatory && state.phase != UpdatePhase.DOWNLOADING) {
                TextButton(onClick = viewModel::onLater) {
                    Text(stringResource(R.string.update_later))
                }
            }
        },
        title = {
            Text(
                stringResource(
                    if (state.mandatory) R.string.update_mandatory_title
                    else R.string.update_available_title,
                ),
            )
        },
        text = {
            Column {
                Text(
                    stringResource(R.string.update_version, manifest.latestVersionName),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(8.dp))
                // The body follows the same phase switch as the confirm button, so each message
                // pairs with its single action.
                when (state.phase) {
                    UpdatePhase.PROMPT ->
                        Text(manifest.notesFor(lang), style = MaterialTheme.typography.bodyMedium)
                    UpdatePhase.DOWNLOADING -> {
                        Text(
                            stringResource(R.string.update_downloading, state.percent),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The progress lambda is read at draw time, and a percent in 0..100 maps
                        // to 0f..1f, so a value of 45 fills 0.45 of the bar.
                        LinearProgressIndicator(
                            progress = { state.percent / 100f },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    UpdatePhase.NEED_PERMISSION ->
                        Text(
                            stringResource(R.string.update_permission_needed),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    // A null errorReason in the ERROR phase falls through to the network message.
                    UpdatePhase.ERROR ->
                        Text(
                            stringResource(errorText(state.errorReason)),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                }
            }
        },
    )
}

/**
 * Returns a string resource id, so the caller resolves it with stringResource in composition.
 */
private fun errorText(reason: ApkUpdateProgress.Reason?): Int = when (reason) {
    ApkUpdateProgress.Reason.CHECKSUM_MISMATCH -> R.string.update_error_checksum
    ApkUpdateProgress.Reason.UNSAFE_URL -> R.string.update_error_unsafe
    // Any other or missing reason is reported as a network error.
    else -> R.string.update_error_network
}

/**
 * The activity's one [UpdateViewModel], so the start-up check, the host's dialog and a manual
 * check from the settings share a single state.
 */
@Composable
internal fun activityUpdateViewModel(): UpdateViewModel =
    hiltViewModel(checkNotNull(LocalContext.current.findActivity() as? ComponentActivity))

/** The activity behind this context, unwrapping [ContextWrapper]s; null when there is none. */
internal fun Context.findActivity(): Activity? {
    var context = this
    // Only wrappers are unwrapped, so the loop ends at the first context that is not a
    // ContextWrapper. For a theme wrapper around an Activity, the second pass returns the
    // Activity.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached when the chain bottoms out without an Activity, as with an application context.
    return null
}
