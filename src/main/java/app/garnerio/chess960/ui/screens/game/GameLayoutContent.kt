/*
 * Builds the top strip above the board, reading the position number and clock times from
 * `GameUiState`. The clock shown is the one for `orientation.opponent`, so together with the
 * bottom strip, which shows `orientation` itself, both sides' times are on screen. Tapping share
 * first logs an analytics event, then opens sharing with a text that holds the position number and
 * its deep-link URL. In face-to-face mode this clock is rotated 180 degrees so it reads upright
 * from the far side of the device.
 */
package app.garnerio.chess960.ui.screens.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.components.ClockBar
import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.rules.Color

import kotlin.collections.mapOf

/** Top opponent strip: position #, share button, and the opponent's clock. */
@Composable
internal fun ColumnScope.GameLayoutContent(
    session: SessionState,
    ui: State<GameUiState>,
) {
    // The `Box` overlays the label and the button, so the label stays centred across the full
    // width even with the button pinned at `CenterEnd`.
    Box(Modifier.fillMaxWidth()) {
        Text(
            text = chessStringResource(
                R.string.game_position_sp,
                ui.value.sp,
            ),
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.align(Alignment.Center),
        )
        // The context and view model are taken here, during composition, because `LocalContext`
        // and `hiltViewModel` are composable reads that can't be made inside the non-composable
        // `onClick`.
        val ctx = LocalContext.current
        val vm: AnalyticsViewModel = hiltViewModel()
        // The share text is rebuilt from the current `sp` on recomposition, so the link always
        // matches the position label.
        val spLink = chessStringResource(
            R.string.share_sp_text,
            ui.value.sp,
            DeepLinkRouter.spUrl(ui.value.sp),
        )
        // The event is tracked before sharing starts, so it is logged even if the share sheet is
        // then dismissed.
        IconButton(
            onClick = {
                vm.track("share_used", mapOf("source" to "game"))
                ShareUtil.share(ctx, spLink)
            },
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            Icon(Icons.Outlined.Share, contentDescription = null)
        }
    }
    Spacer(Modifier.height(8.dp))
    // For example, orientation `WHITE` gives opponent `BLACK`, so this bar shows
    // `blackRemainingMs` and is active when the session clock runs for `BLACK`.
    ClockBar(
        color = ui.value.orientation.opponent,
        remainingMs = if (ui.value.orientation.opponent == Color.WHITE) {
            ui.value.whiteRemainingMs
        } else {
            ui.value.blackRemainingMs
        },
        isActive = session.clock.running == ui.value.orientation.opponent,
        modifier = if (ui.value.settings.facingMode == FacingMode.FACE_TO_FACE) {
            // The rotation changes only how the bar is drawn; its layout size and place in the
            // column stay the same.
            Modifier.rotate(180f)
        } else {
            Modifier
        },
    )
    Spacer(Modifier.height(8.dp))
}
