/*
 * Builds the screen for creating a friend challenge. It collects the view model's UI state and
 * shows one of four panels: a spinner, an error with a close button, a setup form, or a waiting
 * panel. The setup form checks the time control and optional start position itself, then passes
 * seconds, increment and seed to the view model's create. The waiting panel draws the room URL as
 * a QR bitmap, shows the URL as text, and offers Share and Cancel. Matched game ids arrive on a
 * separate flow and are passed to the navigation callback.
 */
package app.garnerio.chess960.ui.screens.challenge

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.analytics.AnalyticsViewModel
import app.garnerio.chess960.core.ShareUtil
import app.garnerio.chess960.ui.components.ContentColumn
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.theme.Palette

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Pixel colours used to rasterize the QR code. */
private const val BLACK = 0xFF000000.toInt()
/**
 * The hex literal is too large for an Int, so it is a Long. toInt keeps its low 32 bits, which
 * gives the signed ARGB int that Bitmap pixel arrays use.
 */
private const val WHITE = 0xFFFFFFFF.toInt()

/**
 * Challenge a friend: pick the time control (and an optional fixed start position), then show a
 * QR code, link and Share button once the room exists. Calls [onStarted] with the game id once
 * the challenge is matched.
 */
@Composable
fun ChallengeScreen(
    onStarted: (String) -> Unit,
    viewModel: ChallengeViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the state updates only while the
    // screen is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Every emitted game id triggers a call to onStarted.
    LaunchedEffect(Unit) { viewModel.matched.collect { gameId -> onStarted(gameId) } }

    Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
        ContentColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                stringResource(R.string.challenge_title),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(20.dp))
            // Binding the state to a local val lets the Waiting branch smart-cast it. A delegated
            // property cannot be smart-cast.
            when (val current = state) {
                ChallengeUiState.Creating -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                is ChallengeUiState.Error -> {
                    Text(
                        stringResource(R.string.online_error),
                        color = Palette.coral,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                    // Goes through the view model, so the screen leaves the error only when the
                    // view model sets a new state.
                    TextButton(onClick = viewModel::dismissError, modifier = Modifier.align(Alignment.CenterHorizontally)) { Text(stringResource(R.string.dialog_close)) }
                }
                is ChallengeUiState.Waiting -> WaitingContent(current, onCancel = viewModel::cancel)
                ChallengeUiState.Setup -> SetupContent(onCreate = viewModel::create)
            }
        }
    }
}

@Composable
private fun SetupContent(onCreate: (Int, Int, Int?) -> Unit) {
    // Fields are kept as strings so the user can type partial or empty input. They live in
    // remember, so they go back to these defaults whenever SetupContent leaves composition and
    // returns, for example after an error.
    var minutes by remember { mutableStateOf("5") }
    var increment by remember { mutableStateOf("3") }
    var randomSp by remember { mutableStateOf(true) }
    var seedText by remember { mutableStateOf("") }

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Each pair is minutes to increment. Tapping the 10 to 5 chip sets the fields to "10" and
        // "5".
        listOf(5 to 3, 10 to 5, 15 to 10).forEach { (m, i) ->
            AssistChip(
                onClick = {
                    minutes = m.toString()
                    increment = i.toString()
                },
                label = { Text(chessStringResource(R.string.tc_format, m, i)) },
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // Non-digits are dropped and the text is capped at three characters, so "1a20" becomes
        // "120". The range check below is separate.
        OutlinedTextField(
            value = minutes,
            onValueChange = { minutes = it.filter(Char::isDigit).take(3) },
            label = { Text(stringResource(R.string.challenge_minutes)) },
            modifier = Modifier.fillMaxWidth(0.5f),
        )
        // The two-character cap allows up to 99, but the validity check only accepts 0 to 60.
        OutlinedTextField(
            value = increment,
            onValueChange = { increment = it.filter(Char::isDigit).take(2) },
            label = { Text(stringResource(R.string.challenge_increment)) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    Spacer(Modifier.height(12.dp))
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(stringResource(R.string.challenge_random_sp), modifier = Modifier.padding(end = 8.dp))
        Switch(checked = randomSp, onCheckedChange = { randomSp = it })
    }
    // The seed field shows only when random start positions are off. seedText keeps its value when
    // the switch is toggled.
    if (!randomSp) {
        OutlinedTextField(
            value = seedText,
            onValueChange = { seedText = it.filter(Char::isDigit).take(3) },
            label = { Text(stringResource(R.string.challenge_sp_number)) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    Spacer(Modifier.height(20.dp))
    // Empty fields parse to 0, and 0 minutes fails the check below, so the Create button stays
    // disabled.
    val m = minutes.toIntOrNull() ?: 0
    val i = increment.toIntOrNull() ?: 0
    val seed = if (randomSp) null else seedText.toIntOrNull()
    // Example: minutes "5", increment "3" and random on is valid. With random off, seed "960" is
    // invalid because it is outside 0..959, and an empty seed is invalid because it parses to
    // null.
    val valid = m in 1..180 && i in 0..60 && (randomSp || (seed != null && seed in 0..959))
    // Minutes are sent as seconds, so 5 becomes 300. The increment is sent unchanged, and a null
    // seed stands for a random start position.
    Button(
        onClick = { onCreate(m * 60, i, seed) },
        modifier = Modifier.fillMaxWidth(),
        enabled = valid,
    ) { Text(stringResource(R.string.challenge_create)) }
}

@Composable
private fun WaitingContent(state: ChallengeUiState.Waiting, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Hilt resolves this view model from the nearest ViewModelStoreOwner, so it can be shared with
    // other screens under the same owner.
    val analytics = hiltViewModel<AnalyticsViewModel>()
    // Keyed on the URL, so the 512×512 bitmap is encoded again only when the URL changes. A null
    // result hides the image, while the link and the Share button still show.
    val qr = remember(state.url) { qrBitmap(state.url) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            stringResource(R.string.challenge_waiting),
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(Modifier.height(12.dp))
        if (qr != null) {
            Image(
                bitmap = qr.asImageBitmap(),
                contentDescription = stringResource(R.string.challenge_qr),
                modifier = Modifier
                    .size(220.dp)
                    .align(Alignment.CenterHorizontally),
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            state.url,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(12.dp))
        // The analytics event is recorded before the share sheet is launched, with the source
        // tagged as challenge.
        Button(
            onClick = {
                analytics.track("share_used", mapOf("source" to "challenge"))
                ShareUtil.share(context, state.url)
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) { Text(stringResource(R.string.challenge_share)) }
        TextButton(onClick = onCancel, modifier = Modifier.align(Alignment.CenterHorizontally)) { Text(stringResource(R.string.online_cancel_search)) }
    }
}

/**
 * Renders [text] as a 512×512 QR code into a [Bitmap]. Returns null if encoding fails.
 */
private fun qrBitmap(text: String): Bitmap? = runCatching {
    val size = 512
    // The matrix is requested at the same width and height as the bitmap, so every pixel position
    // maps to one matrix cell read below.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are laid out row by row. With size 512, index 1025 gives x = 1 and y = 2, and a set
    // module gives a black pixel.
    val pixels = IntArray(size * size) { index ->
        val x = index % size
        val y = index / size
        if (matrix[x, y]) BLACK else WHITE
    }
    // Any exception from encoding or from creating the bitmap is caught by runCatching and turned
    // into null.
    Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}.getOrNull()
