/*
 * Builds the home screen: a scrolling column with a centered app title and subtitle above a grid
 * of tappable cards, one per navigation callback. HomeScreen wraps its fourteen callbacks in
 * HomeCardData entries, splits them into rows sized by the current width, and draws each entry
 * with HomeCard. Beyond the scroll position the screen holds no state; a tap only invokes the
 * callback the caller passed in.
 */
package app.garnerio.chess960.ui.screens.home

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.isExpandedWidth
import app.garnerio.chess960.ui.theme.Dimens

/**
 * Parameter order differs from card order, so reordering cards means editing the entries list, not
 * the signature; note that onTraining is wired to the home_learn strings.
 */
@Composable
fun HomeScreen(
    onPlayLocal: () -> Unit,
    onMentor: () -> Unit,
    onTraining: () -> Unit,
    onPuzzles: () -> Unit,
    onCourse: () -> Unit,
    onFlow: () -> Unit,
    onOnline: () -> Unit,
    onChallenge: () -> Unit,
    onProfile: () -> Unit,
    onStats: () -> Unit,
    onMorning: () -> Unit,
    onArenas: () -> Unit,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
) {
    // List order is display order, filled row by row. Every entry navigates away.
    val entries = listOf(
        HomeCardData(R.string.home_play_local, R.string.home_play_local_subtitle, onPlayLocal),
        HomeCardData(R.string.home_mentor, R.string.home_mentor_subtitle, onMentor),
        HomeCardData(R.string.home_flow, R.string.home_flow_subtitle, onFlow),
        HomeCardData(R.string.home_course, R.string.home_course_subtitle, onCourse),
        HomeCardData(R.string.home_learn, R.string.home_learn_subtitle, onTraining),
        HomeCardData(R.string.home_puzzles, R.string.home_puzzles_subtitle, onPuzzles),
        HomeCardData(R.string.home_online, R.string.home_online_subtitle, onOnline),
        HomeCardData(R.string.home_arenas, R.string.home_arenas_subtitle, onArenas),
        HomeCardData(R.string.home_morning, R.string.home_morning_subtitle, onMorning),
        HomeCardData(R.string.home_challenge, R.string.home_challenge_subtitle, onChallenge),
        HomeCardData(R.string.home_profile, R.string.home_profile_subtitle, onProfile),
        HomeCardData(R.string.home_stats, R.string.home_stats_subtitle, onStats),
        HomeCardData(R.string.home_settings, R.string.home_settings_subtitle, onSettings),
        HomeCardData(R.string.home_about, R.string.home_about_subtitle, onAbout),
    )

    // Two columns on expanded widths; one column otherwise.
    val columns = if (isExpandedWidth()) 2 else 1

    // Modifier order matters here: innerPadding comes before verticalScroll so the scaffold insets
    // stay fixed, while the 20.dp padding after it belongs to the scrolled content and moves with
    // it.
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        // verticalScroll so the full set of hubs is reachable on short screens.
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            maxWidth = Dimens.contentMaxWidthWide,
        ) {
            // Both header texts are centered on their own, while the card grid below spans the
            // full content width.
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Text(
                text = stringResource(R.string.home_placeholder_subtitle),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // Each card also adds 6.dp of vertical padding, so the first card's surface starts
            // 38.dp below the subtitle.
            Spacer(Modifier.height(32.dp))

            // A grid of cards for the hubs.
            run {
                // With 14 entries, two columns give seven full rows and one column gives fourteen
                // single-card rows; with 15 entries in two columns, the last row would hold one
                // card plus a Spacer of weight 1.
                entries.chunked(columns).forEach { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each card gets weight 1f, so the cards in a row share the width left
                        // after the 12.dp gaps equally; stringResource resolves the ids during
                        // composition.
                        row.forEach { data ->
                            HomeCard(
                                title = stringResource(data.title),
                                subtitle = stringResource(data.subtitle),
                                enabled = true,
                                onClick = data.onClick,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // Keep cells the same width on a partial final row.
                        if (row.size < columns) Spacer(Modifier.weight((columns - row.size).toFloat()))
                    }
                }
            }
        }
    }
}

/** One hub card: its title and subtitle strings and where a tap leads. */
private data class HomeCardData(@StringRes val title: Int, @StringRes val subtitle: Int, val onClick: () -> Unit)

/**
 * The caller's modifier comes first, so a Row weight sets the slot and fillMaxWidth then fills
 * that slot; the vertical padding spaces rows apart because Row only adds horizontal gaps.
 */
@Composable
private fun HomeCard(
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Card(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
            // The subtitle uses onSurface at 70% alpha, so it reads as secondary to the title.
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            )
        }
    }
}
