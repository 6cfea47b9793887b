/*
 * Draws a sparring game against a mentor character, plus the widgets its game panel uses.
 * SparringScreen reads SparringViewModel's uiState and fills GameLayout's slots: a header with the
 * character's avatar, rating and position, the SparringScreenContent panel at the bottom, a move
 * list driven by a ply viewer, and the board, whose taps, drags and drops go to viewModel.host.
 * Each hint tier maps to one label and one colour, shared by the board ghost, the chips and the
 * advice lines. The share button suspends on the view model for a game link before rendering and
 * sharing a card.
 */
package app.garnerio.chess960.ui.screens.training

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.components.GhostHint
import app.garnerio.chess960.ui.components.LiveBoardPanel
import app.garnerio.chess960.ui.components.MoveListBar
import app.garnerio.chess960.ui.components.PromotionDialog
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.rememberPlyViewer
import app.garnerio.chess960.ui.screens.morning.ShareCard
import app.garnerio.chess960.ui.theme.Palette

/** A game against a mentor character, with hints, post-move advice and undo. */
@Composable
fun SparringScreen(
    onBack: () -> Unit,
    onAnalyze: () -> Unit,
    viewModel: SparringViewModel = hiltViewModel(),
) {
    // live and character are taken from the same collected state, so the header, board and panel
    // draw from one state per composition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val live = uiState.value.live
    val character = uiState.value.character
    // The same viewer is handed to both the move list and the board, so both follow the same
    // selected ply.
    val viewer = rememberPlyViewer(live.game)

    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(8.dp),
            top = {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    CharacterAvatar(character.emoji, size = 40)
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(mentorDisplayName(character), style = MaterialTheme.typography.titleMedium)
                        // Joins the rating label with a position string formatted from
                        // uiState.value.sp.
                        Text(
                            mentorRatingLabel(character) + " · " +
                                chessStringResource(R.string.sparring_position_short, uiState.value.sp),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // A small spinner shows while live.engineThinking is set.
                    if (live.engineThinking) CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
                // The mentor's latest line; at the end it moves into the result panel.
                uiState.value.speech?.takeIf { !live.game.status.isOver }?.let {
                    Text(it, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(Modifier.height(8.dp))
            },
            bottom = {
                SparringScreenContent(
                    live = live,
                    viewModel = viewModel,
                    uiState = uiState,
                    onAnalyze = onAnalyze,
                    onExit = onBack,
                )
            },
            moveLog = { vertical ->
                Spacer(Modifier.height(8.dp))
                MoveListBar(
                    history = viewer.history,
                    viewPly = viewer.viewPly,
                    isLive = !live.game.status.isOver,
                    vertical = vertical,
                    onSelectPly = viewer::onSelectPly,
                    onReturnToLive = viewer::onReturnToLive,
                )
            },
            board = { boardModifier ->
                // The active hint is drawn as a ghost of its piece on the target square.
                val hint = uiState.value.activeHint
                LiveBoardPanel(
                    live = live,
                    viewer = viewer,
                    onSquareTap = viewModel.host::onSquareTap,
                    onDragStart = viewModel.host::onDragStart,
                    onDrop = viewModel.host::onDrop,
                    modifier = boardModifier,
                    ghost = hint?.let { GhostHint(it.move.from, it.move.to, it.piece, hintTierColor(it.tier)) },
                )
            },
        )
    }

    // The promotion dialog sits outside the Scaffold and appears whenever a promotion is pending,
    // for the side to move. Choosing or cancelling goes back to viewModel.host.
    live.pendingPromotion?.let {
        PromotionDialog(
            side = live.game.sideToMove,
            onChoose = viewModel.host::choosePromotion,
            onDismiss = viewModel.host::cancelPromotion,
        )
    }
}

/** The hint tier's name. */
internal fun hintTierLabel(tier: HintTier): Int = when (tier) {
    // Returns a string resource id, resolved by the caller with stringResource.
    HintTier.NOVICE -> R.string.hint_novice
    HintTier.SPECIALIST -> R.string.hint_spec
    HintTier.PRO -> R.string.hint_pro
}

/** The hint tier's colour on the board and in the advice card. */
internal fun hintTierColor(tier: HintTier): Color = when (tier) {
    // The same colour marks the ghost piece on the board and the tier's advice line.
    HintTier.NOVICE -> Palette.teal
    HintTier.SPECIALIST -> Palette.gold
    HintTier.PRO -> Palette.coral
}

/** One chip per hint tier; tapping the active one hides it, a spinner marks the tier computing. */
@Composable
internal fun HintChips(
    activeTier: HintTier?,
    hintThinking: HintTier?,
    humanTurn: Boolean,
    onHint: (HintTier) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.hint_label), style = MaterialTheme.typography.labelLarge)
        // One chip per HintTier entry, in declaration order. A chip is enabled on the human's
        // turn, and the active one stays enabled otherwise too so its hint can still be hidden.
        // The same onHint call both requests and hides.
        HintTier.entries.forEach { tier ->
            FilterChip(
                selected = activeTier == tier,
                onClick = { onHint(tier) },
                enabled = humanTurn || activeTier == tier,
                label = { Text(stringResource(hintTierLabel(tier))) },
                trailingIcon = if (hintThinking == tier) {
                    { CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp) }
                } else {
                    // Only the tier being computed gets a trailing spinner; the rest have no icon.
                    null
                },
            )
        }
    }
}

/**
 * The mentor's advice on the player's last move, one line per distinct suggested move with its
 * strongest tier, and the switch that turns this advice on or off.
 */
@Composable
internal fun PostAdviceCard(
    postAdvice: PostMoveAdvice?,
    mentorPostHints: Boolean,
    onToggleMentorHints: (Boolean) -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.mentor_post_advice_title),
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f),
                )
                // The switch shows whether or not any advice is present, so advice can be turned
                // back on from here.
                Switch(checked = mentorPostHints, onCheckedChange = onToggleMentorHints)
            }
            if (postAdvice != null) {
                // The raw entries are collapsed for display only; the pending check below still
                // scans all of them.
                val entries = distinctByStrongest(postAdvice.entries)
                // Each line prefers the move's SAN and falls back to its UCI text, coloured by
                // tier.
                entries.forEach { advice ->
                    Text(
                        "${stringResource(hintTierLabel(advice.tier))}: ${advice.san ?: advice.move?.toUci()}",
                        color = hintTierColor(advice.tier),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // A spinner stays under the lines while any raw entry is still pending.
                if (postAdvice.entries.any { it.pending }) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
}

/** Uploads the won game and shares its link with the mentor card; a failed upload says so. */
@Composable
internal fun MentorShareButton(state: SparringUiState, viewModel: SparringViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The texts are resolved here, during composition, because stringResource is composable and
    // cannot be called inside the launched coroutine. The title uses the floor wording when
    // ratingIsFloor is set, and the subtitle uses the clean wording only when no hints were used.
    val texts = MentorShareCard.Texts(
        title = chessStringResource(
            if (state.character.ratingIsFloor) R.string.share_mentor_card_title_floor
            else R.string.share_mentor_card_title,
            state.character.rating,
        ),
        subtitle = stringResource(
            if (state.hintsTotal == 0) R.string.share_mentor_card_clean else R.string.share_mentor_card_hints,
        ),
        brand = stringResource(R.string.share_card_brand),
    )
    // The launch runs in the composition's coroutine scope, so leaving the screen cancels an
    // upload still in progress.
    TextButton(onClick = {
        scope.launch {
            // A null link means the upload failed: a short toast says so, and nothing is tracked
            // or shared.
            val url = viewModel.shareGameUrl()
            if (url == null) {
                Toast.makeText(context, R.string.share_link_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Usage is tracked only once a link exists, before the card is rendered.
            viewModel.trackShareUsed()
            // The card image is rendered from state.sp and the texts, then shared with a message
            // holding the link, under the file name mentor-card.png.
            val card = MentorShareCard.render(context, state.sp, texts)
            ShareCard.share(context, card, context.getString(R.string.share_game_text, url), "mentor-card.png")
        }
    }) {
        Text(stringResource(R.string.share_button))
    }
}
