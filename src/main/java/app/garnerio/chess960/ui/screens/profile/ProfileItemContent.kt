package app.garnerio.chess960.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette

/**
 * Profil içeriğinin üstbilgi parçası. Nick, puanlar, maç istatistikleri ve
 * sosyal/hesap eylemlerini gösterir.
 */
private class ProfileItemContent(
    private val ui: State<ProfileUiState>,
    private val onFriends: () -> Unit,
    private val confirmDelete: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(16.dp))
        // Falls back to the profile title whenever the nick resolves to null.
        Text(
            text = ui.value.profile?.nick ?: stringResource(R.string.profile_title),
            style = MaterialTheme.typography.headlineMedium,
        )
        if (ui.value.error) {
            Text(
                text = stringResource(R.string.online_error),
                color = Palette.coral,
            )
        }
        Spacer(Modifier.height(8.dp))
        // A missing profile yields an empty map, so both ratings show 1500; e.g. ratings {"blitz"
        // to 1620} prints blitz 1620, rapid 1500.
        val ratings = ui.value.profile?.ratings ?: emptyMap()
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(
                chessStringResource(
                    R.string.profile_rating_blitz,
                    ratings["blitz"] ?: 1500,
                ),
            )
            Text(
                chessStringResource(
                    R.string.profile_rating_rapid,
                    ratings["rapid"] ?: 1500,
                ),
            )
        }
        // When stats is null, the whole block is skipped, its spacer included.
        ui.value.stats?.let { stats ->
            Spacer(Modifier.height(4.dp))
            Text(
                chessStringResource(
                    R.string.profile_stats,
                    stats.wins,
                    stats.draws,
                    stats.losses,
                ),
            )
            Text(
                chessStringResource(R.string.profile_collection, stats.spPlayed),
            )
            Text(
                stringResource(R.string.profile_collection_hint),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = .6f),
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onFriends) { friendsLabel() }
            // Only raises the confirmation flag; no deletion is triggered from here.
            TextButton(onClick = { confirmDelete.value = true }) { deleteLabel() }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.profile_history),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(4.dp))
        // The placeholder appears only when games is empty; this header never lists the games.
        if (ui.value.games.isEmpty()) {
            Text(
                stringResource(R.string.profile_history_empty),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
