/*
 * A Compose setup screen for a local game, where the player picks a start position number and a
 * time control and then starts. LocalGameSetupScreen owns all state in rememberSaveable holders
 * and passes it, with a start lambda, to LocalGameSetupBoxContent. The section composables receive
 * values and callbacks rather than holding state. A selected time-control index equal to
 * presets.size means the custom option. On start, the text inputs are parsed, given fallbacks and
 * clamped, and the results go to onStart as seconds.
 */
package app.garnerio.chess960.ui.screens.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.Constants
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.DeepLinkRouter
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.rules.Chess960
import kotlin.random.Random

/**
 * Configuration partie locale : SP (vide = aléatoire) + temps + increment.
 */
@Composable
fun LocalGameSetupScreen(
    onStart: (sp: Int, initialSeconds: Int, incrementSeconds: Int) -> Unit,
    initialSp: Int? = null,
) {
    // The position is kept as text so that an empty string can mean random. It is prefilled from
    // initialSp when that is given.
    val spText = rememberSaveable {
        mutableStateOf(initialSp?.toString() ?: "")
    }
    // The index starts at the first preset. If MATCHMAKING_TIME_CONTROLS is empty, 0 already
    // equals presets.size, so the custom option starts out selected.
    val selectedTc = rememberSaveable { mutableStateOf(0) }
    val customMinutes = rememberSaveable { mutableStateOf("10") }
    val customIncrement = rememberSaveable { mutableStateOf("5") }

    // The presets are rebuilt on every composition. The label's minutes use integer division, so
    // 180 seconds with increment 2 passes 3 and 2 to tc_format.
    val presets = Constants.MATCHMAKING_TIME_CONTROLS.map { tc ->
        TcOption(tc.initialSeconds, tc.incrementSeconds, chessStringResource(R.string.tc_format, tc.initialSeconds / 60, tc.incrementSeconds))
    }
    val customSelected = selectedTc.value == presets.size

    // The lambda reads the state only when it is invoked. Empty or unparsable text, or a number
    // rejected by Chess960.isValidSp, falls back to Random.nextInt(960), which gives 0 to 959.
    val start = {
        val sp = spText.value.toIntOrNull()?.takeIf { Chess960.isValidSp(it) } ?: Random.nextInt(960)
        val (initialSeconds, incrementSeconds) = if (customSelected) {
            // An unparsable minutes value falls back to 10, and the result is clamped to 1..180.
            // For example, "0" becomes 1, which is 60 seconds, and "999" becomes 180, which is
            // 10800 seconds.
            val minutes = (customMinutes.value.toIntOrNull() ?: 10).coerceIn(1, 180)
            // An empty increment becomes 0, not the prefilled 5. The field allows up to 99, and
            // the clamp lowers that to 60.
            val increment = (customIncrement.value.toIntOrNull() ?: 0).coerceIn(0, 60)
            minutes * 60 to increment
        } else {
            // This branch runs only when selectedTc is below presets.size, so the index is in
            // range.
            val preset = presets[selectedTc.value]
            preset.initialSec to preset.incrementSec
        }
        onStart(sp, initialSeconds, incrementSeconds)
    }

    // The Scaffold's inner padding goes to the content box, so nothing is drawn under the
    // scaffold's insets.
    Scaffold(modifier = Modifier.fillMaxSize()) { inner ->
        BoxWithConstraints(Modifier.fillMaxSize().padding(inner)) {
            LocalGameSetupBoxContent(
                spText = spText,
                presets = presets,
                selectedTc = selectedTc,
                customMinutes = customMinutes,
                customIncrement = customIncrement,
                start = start,
            )
        }
    }
}

@Composable
internal fun TitleSection() {
    Text(
        text = stringResource(R.string.setup_title),
        style = MaterialTheme.typography.headlineMedium,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun SpSection(spText: String, onSpText: (String) -> Unit) {
    Text(stringResource(R.string.setup_sp_title), style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
    // Input is reduced to at most three digits, so a paste of "12a34" is stored as "123".
    OutlinedTextField(
        value = spText,
        onValueChange = { onSpText(it.filter(Char::isDigit).take(3)) },
        label = { Text(stringResource(R.string.setup_sp_supporting)) },
        supportingText = { Text(stringResource(R.string.setup_sp_hint)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    Spacer(Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This chip is highlighted when the field is empty, and tapping it clears the field, which
        // means a random position.
        FilterChip(
            selected = spText.isEmpty(),
            onClick = { onSpText("") },
            label = { Text(stringResource(R.string.setup_sp_random)) },
        )
        // This chip is highlighted only for the exact text "518". A value such as "051" parses to
        // 51 and does not match.
        FilterChip(
            selected = spText == "518",
            onClick = { onSpText("518") },
            label = { Text(stringResource(R.string.setup_sp_classic)) },
        )
        // The share button appears only when the text parses to a position accepted by
        // Chess960.isValidSp.
        spText.toIntOrNull()?.takeIf { Chess960.isValidSp(it) }?.let { sp ->
            val context = LocalContext.current
            val analytics: AnalyticsViewModel = hiltViewModel()
            // The share text combines the number with the deep link built by DeepLinkRouter.spUrl.
            val text = chessStringResource(
                R.string.share_sp_text,
                sp, DeepLinkRouter.spUrl(sp),
            )
            // The analytics event is recorded before the share sheet is requested.
            IconButton(onClick = {
                analytics.track("share_used", mapOf("source" to "setup"))
                ShareUtil.share(context, text)
            }) { Icon(Icons.Default.Share, contentDescription = stringResource(R.string.share_button)) }
        }
    }
}

@Composable
internal fun TcSection(
    presets: List<TcOption>,
    selectedTc: Int,
    customMinutes: String,
    customIncrement: String,
    onSelect: (Int) -> Unit,
    onMinutes: (String) -> Unit,
    onIncrement: (String) -> Unit,
) {
    // This uses the same rule as the parent: an index equal to presets.size marks the custom chip.
    val customSelected = selectedTc == presets.size
    Text(stringResource(R.string.setup_tc_title), style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each preset chip reports its own list index through onSelect.
        presets.forEachIndexed { index, option ->
            FilterChip(
                selected = selectedTc == index,
                onClick = { onSelect(index) },
                label = { Text(option.label) },
            )
        }
        FilterChip(
            selected = customSelected,
            onClick = { onSelect(presets.size) },
            label = { Text(stringResource(R.string.setup_tc_custom)) },
        )
    }
    // The minute and increment fields are composed only while custom is selected, but their values
    // stay in the parent's state.
    if (customSelected) {
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Minutes allow three digits, and weight(1f) gives both fields an equal share of the
            // row.
            OutlinedTextField(
                value = customMinutes,
                onValueChange = { onMinutes(it.filter(Char::isDigit).take(3)) },
                label = { Text(stringResource(R.string.setup_custom_minutes)) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // The increment allows two digits, so the most it can hold is 99 before the clamp in
            // start.
            OutlinedTextField(
                value = customIncrement,
                onValueChange = { onIncrement(it.filter(Char::isDigit).take(2)) },
                label = { Text(stringResource(R.string.setup_custom_increment)) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
internal fun StartButton(onStart: () -> Unit) {
    // The button forwards the click straight to the start lambda.
    Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.setup_start))
    }
}
