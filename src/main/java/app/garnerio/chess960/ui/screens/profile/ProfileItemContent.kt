/*
 * Draws the top and bottom rows of the profile's lazy list from a ProfileUiState snapshot.
 * ProfileHeader shows the nick, an error line, blitz and rapid ratings, optional match stats, two
 * action buttons and the history heading, while ProfileFooter only adds bottom space. The header
 * keeps no state of its own: the friends action goes out through onFriends, and the delete button
 * writes true into the caller-owned confirmDelete state. Missing data falls back to defaults
 * instead of hiding the header, so a null profile still yields the title text and 1500 ratings.
 */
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
@Composable
internal fun LazyItemScope.ProfileHeader(
    ui: ProfileUiState,
    onFriends: () -> Unit,
    confirmDelete: MutableState<Boolean>,
) {
    Spacer(Modifier.height(16.dp))
    // With no profile loaded yet, the generic profile title takes the nick's place.
    Text(
        text = ui.profile?.nick ?: stringResource(R.string.profile_title),
        style = MaterialTheme.typography.headlineMedium,
    )
    // The error line is shown alongside whatever profile data is present and does not replace it.
    if (ui.error) {
        Text(
            text = stringResource(R.string.online_error),
            color = Palette.coral,
        )
    }
    Spacer(Modifier.height(8.dp))
    // A null profile and an empty map both fall through to the 1500 default below, so both rating
    // lines always render.
    val ratings = ui.profile?.ratings ?: emptyMap()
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
    // When stats is null, the whole block is skipped, including its spacer, so the layout closes
    // up.
    ui.stats?.let { stats ->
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
        TextButton(onClick = onFriends) { Text(stringResource(R.string.friends_title)) }
        // This only flips the shared flag. Nothing is deleted here, and the owner of confirmDelete
        // reacts to the change.
        TextButton(onClick = { confirmDelete.value = true }) { Text(stringResource(R.string.profile_delete)) }
    }
    Spacer(Modifier.height(8.dp))
    Text(
        stringResource(R.string.profile_history),
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(4.dp))
    // Only the empty case is drawn here. For a non-empty history, the header adds nothing.
    if (ui.games.isEmpty()) {
        Text(
            stringResource(R.string.profile_history_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** Closes the profile list: room under the last game card. */
@Composable
internal fun LazyItemScope.ProfileFooter() {
    Spacer(Modifier.height(24.dp))
}
