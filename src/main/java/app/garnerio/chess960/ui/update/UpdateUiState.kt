/*
 * Snapshot of the update dialog: whether it is shown, the manifest offered, the current phase with
 * its download percent or failure reason, and the manual check status.
 */
package app.garnerio.chess960.ui.update

import app.garnerio.chess960.data.update.ApkUpdateProgress
import app.garnerio.chess960.data.update.UpdateManifest

internal data class UpdateUiState(
    val visible: Boolean = false,
    val manifest: UpdateManifest? = null,
    val mandatory: Boolean = false,
    val phase: UpdatePhase = UpdatePhase.PROMPT,
    val percent: Int = 0,
    val errorReason: ApkUpdateProgress.Reason? = null,
    val manual: ManualCheck = ManualCheck.NONE,
)
