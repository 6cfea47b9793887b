/*
 * Drives the update dialog through one state flow. Both checks fetch a manifest and pass it to
 * applyManifest, which opens the prompt only when decideUpdate reports an update. onUpdateClick
 * then hands off to the Play launcher or runs the sideload download, whose progress is mapped onto
 * phase and percent. onRetry and onLater return the dialog to the prompt or clear it.
 */
package app.garnerio.chess960.ui.update

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.garnerio.chess960.analytics.AnalyticsTracker
import app.garnerio.chess960.data.SettingsRepository
import app.garnerio.chess960.data.update.ApkUpdateInstaller
import app.garnerio.chess960.data.update.ApkUpdateProgress
import app.garnerio.chess960.data.update.InstallSource
import app.garnerio.chess960.data.update.PlayUpdateLauncher
import app.garnerio.chess960.data.update.UpdateManifest
import app.garnerio.chess960.data.update.UpdateRepository
import app.garnerio.chess960.data.update.currentVersionCode
import app.garnerio.chess960.data.update.decideUpdate
import app.garnerio.chess960.data.update.installSource

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Состояние обновления приложения.
 * Автопроверка при старте (если включена в настройках и подошёл интервал);
 * ручная — с фидбэком «актуально».
 *
 * Доставка зависит от источника установки: для Google Play запускается нативный
 * in-app flow, для sideload — скачивание и установка с sha256-верификацией.
 */
@HiltViewModel
internal class UpdateViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val settings: SettingsRepository,
    private val updates: UpdateRepository,
    private val installer: ApkUpdateInstaller,
    private val playLauncher: PlayUpdateLauncher,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    /**
     * Most changes write a copy of the current value; applyManifest and onLater replace it
     * outright.
     */
    private val _state = MutableStateFlow(UpdateUiState())
    val state: StateFlow<UpdateUiState> = _state.asStateFlow()

    /** Автопроверка при запуске: тихо, уважая тумблер и интервал. */
    fun checkOnStart() {
        viewModelScope.launch {
            val enabled = settings.settings.first().autoUpdateCheck
            // The check ends silently when the toggle is off, shouldAutoCheck says no, or the
            // fetch returns null.
            if (!enabled || !updates.shouldAutoCheck()) return@launch
            val manifest = updates.fetchManifest() ?: return@launch
            applyManifest(manifest)
        }
    }

    /** Ручная проверка по кнопке. */
    fun checkManually() {
        viewModelScope.launch {
            // Set before the fetch so observers see CHECKING while it runs.
            _state.value = _state.value.copy(manual = ManualCheck.CHECKING)
            val manifest = updates.fetchManifest()
            val updateShown = manifest != null && applyManifest(manifest)
            // A null manifest and a manifest with no newer version both end as UP_TO_DATE; NONE is
            // written only when the prompt was shown.
            _state.value = _state.value.copy(manual = if (updateShown) ManualCheck.NONE else ManualCheck.UP_TO_DATE)
        }
    }

    /** @return true, если обновление доступно и диалог предложения показан. */
    private fun applyManifest(manifest: UpdateManifest): Boolean {
        val decision = decideUpdate(currentVersionCode(context), manifest)
        if (!decision.updateAvailable) return false
        // A fresh state, not a copy, so percent, errorReason and manual from earlier attempts are
        // dropped.
        _state.value = UpdateUiState(
            visible = true,
            manifest = manifest,
            mandatory = decision.mandatory,
            phase = UpdatePhase.PROMPT,
        )
        // Tracked each time a prompt is shown, including repeated manual checks.
        analytics.track("app_update_prompted")
        return true
    }

    /** Тап по основной кнопке промпта — диспатч по источнику установки. */
    fun onUpdateClick(activity: Activity) {
        // No-op when no manifest is held, for example after onLater has reset the state.
        val manifest = _state.value.manifest ?: return
        analytics.track("app_update_accepted")
        when (installSource(context)) {
            // The Play launcher gets the mandatory flag; this state's phase stays at PROMPT.
            InstallSource.PLAY -> playLauncher.launch(activity, _state.value.mandatory)
            InstallSource.SIDELOAD -> startSideload(manifest)
        }
    }

    private fun startSideload(manifest: UpdateManifest) {
        // Without install permission no download starts; tapping update again after visiting
        // settings repeats this check.
        if (!installer.canInstall()) {
            _state.value = _state.value.copy(phase = UpdatePhase.NEED_PERMISSION)
            return
        }
        // percent is reset so a new download does not start from a previous attempt's value.
        _state.value = _state.value.copy(phase = UpdatePhase.DOWNLOADING, percent = 0)
        viewModelScope.launch {
            installer.download(manifest.apkUrl, manifest.apkSha256).collect { progress ->
                when (progress) {
                    is ApkUpdateProgress.Downloading ->
                        _state.value = _state.value.copy(percent = progress.percent)
                    // Phase stays DOWNLOADING while installation is handed to the installer.
                    ApkUpdateProgress.Verified -> installer.installVerified()
                    is ApkUpdateProgress.Failed ->
                        _state.value = _state.value.copy(
                            phase = UpdatePhase.ERROR,
                            errorReason = progress.reason,
                        )
                }
            }
        }
    }

    fun onOpenPermissionSettings() = installer.openInstallPermissionSettings()

    /**
     * Only returns to the prompt; the download restarts when the user taps update again.
     */
    fun onRetry() {
        _state.value = _state.value.copy(phase = UpdatePhase.PROMPT, errorReason = null)
    }

    /** «Позже»: скрывает диалог, если обновление не обязательное. */
    fun onLater() {
        if (_state.value.mandatory) return
        // Resetting to defaults also drops the manifest, so the dialog hides and onUpdateClick
        // does nothing until the next check.
        _state.value = UpdateUiState()
    }
}
