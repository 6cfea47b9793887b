/*
 * Renders the sparring panel under the board from two sources: the live board state (game,
 * verdict, settings, whose turn it is) and the view model's UI state (active hint, character, help
 * counters, speech, advice). When a hint is active, a card shows its explanation, tier and move.
 * The verdict card follows, then either the finished-game result panel or the mid-game advice
 * card, hint chips and undo/exit row. User actions go back through view model method references or
 * the caller's onAnalyze and onExit callbacks. Because uiState.value is read during composition,
 * changes to the hint or the counters redraw the panel.
 */
package app.garnerio.chess960.ui.screens.training

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.LiveBoardState
import app.garnerio.chess960.ui.components.MoveVerdictCard
import app.garnerio.chess960.ui.components.ResultPanel
import app.garnerio.chess960.ui.components.chessStringResource
import app.garnerio.chess960.ui.components.liveResultKind
import app.garnerio.chess960.ui.components.liveResultTitle
import app.garnerio.chess960.ui.components.verdictCardVisible
import app.garnerio.rules.HintExplanation
import app.garnerio.rules.San

/**
 * Content below the board in the sparring `GameLayout`:
 * optional active-hint card, verdict card, then the result panel or the in-game hint controls.
 */
@Composable
internal fun ColumnScope.SparringScreenContent(
    live: LiveBoardState,
    viewModel: SparringViewModel,
    uiState: State<SparringUiState>,
    onAnalyze: () -> Unit,
    onExit: () -> Unit,
) {
    // The hint is read once and used three times: it shows the card below, it sets extraHidden for
    // the verdict card, and it marks the active chip tier further down.
    val hint = uiState.value.activeHint
    if (hint != null) {
        Spacer(Modifier.height(8.dp))
        // The hint explanation is rendered in the language of the first configured locale.
        val mlang = LocalConfiguration.current.locales[0].language
        Card(Modifier.fillMaxWidth()) {
            // San.of turns hint.move into notation for the current position in live.game. It is
            // computed first but shown last, under the explanation and the tier label.
            val fromSan = San.of(live.game, hint.move)
            Text(
                text = HintExplanation.render(hint.facts, mlang),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.secondary,
            )
            Text(
                stringResource(R.string.hint_label) + " · " + stringResource(hintTierLabel(hint.tier)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.tertiary,
            )
            Text(
                fromSan,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
        }
    }
    // The verdict block only runs when playerVerdict is non-null, and extraHidden is true exactly
    // when the hint card above is shown.
    live.playerVerdict?.let { verdict ->
        // Verdict card, gated by the shared visibility predicate.
        if (verdictCardVisible(live, extraHidden = hint != null)) {
            Spacer(Modifier.height(8.dp))
            MoveVerdictCard(verdict)
        }
    }
    Spacer(Modifier.height(12.dp))
    if (live.game.status.isOver) {
        // Mentor runs add a level line and the help spent (hints/undos/advice);
        // spectator results (level == 0) show only the speech.
        val mentorRun = uiState.value.character.level > 0
        val body = if (mentorRun) {
            // The floor variant is chosen when ratingIsFloor is set, and both variants get the
            // level and rating as arguments.
            val levelLine = chessStringResource(
                if (uiState.value.character.ratingIsFloor)
                    R.string.mentor_result_level_floor
                else R.string.mentor_result_level,
                uiState.value.character.level,
                uiState.value.character.rating,
            )
            // With zero hints the clean message replaces the breakdown; otherwise the arguments
            // are the total, then the novice, spec and pro counts.
            val hintsLine = if (uiState.value.hintsTotal == 0)
                stringResource(R.string.mentor_result_clean)
            else chessStringResource(
                R.string.mentor_result_hints,
                uiState.value.hintsTotal,
                uiState.value.hintsNovice,
                uiState.value.hintsSpec,
                uiState.value.hintsPro,
            )
            // The undo count and the advice on/off label are joined with " · " into the second
            // summary line.
            val helpLine = chessStringResource(
                R.string.mentor_result_undos,
                uiState.value.undos,
            ) + " · " + stringResource(
                if (uiState.value.adviceUsed)
                    R.string.mentor_result_advice_on
                else R.string.mentor_result_advice_off,
            )
            // listOfNotNull drops the speech when it is null. For example, with no speech the body
            // is just "levelLine · hintsLine" and helpLine on two lines.
            listOfNotNull(
                uiState.value.speech,
                "$levelLine · $hintsLine",
                helpLine,
            ).joinToString("\n")
        } else {
            uiState.value.speech
        }
        ResultPanel(
            kind = liveResultKind(live),
            title = liveResultTitle(live),
            text = body,
            avatarEmoji = uiState.value.character.emoji,
        ) {
            // A mentor win offers a share button.
            if (mentorRun && live.game.status.winner == live.humanSide) {
                MentorShareButton(uiState.value, viewModel)
            }
            TextButton(onClick = onAnalyze) {
                Text(stringResource(R.string.game_analyze))
            }
            TextButton(onClick = onExit) { Text(stringResource(R.string.sparring_exit)) }
        }
    } else {
        // Post-move advice card sits above the hint chips.
        val postAdvice = uiState.value.postAdvice
        // The toggle reads its value from the live settings, and writes go through
        // viewModel.setMentorPostHints.
        val mentorPostHints = live.settings.mentorPostHints
        PostAdviceCard(
            postAdvice = postAdvice,
            mentorPostHints = mentorPostHints,
            onToggleMentorHints = viewModel::setMentorPostHints,
        )
        Spacer(Modifier.height(8.dp))
        // With no active hint, activeTier is null, so no chip is marked active.
        val activeTier = hint?.tier
        HintChips(
            activeTier = activeTier,
            hintThinking = uiState.value.hintThinking,
            humanTurn = live.isHumanTurn,
            onHint = viewModel::onHint,
        )
        Spacer(Modifier.height(4.dp))
        // Mid-game actions: undo and walk away.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Undo is disabled on the engine's turn and when game.previous is null, such as before
            // any move.
            TextButton(onClick = viewModel::onUndo, enabled = live.isHumanTurn && live.game.previous != null) {
                Text(stringResource(R.string.sparring_undo))
            }
            // This exit row calls the same onExit callback as the result panel.
            TextButton(onClick = onExit) { Text(stringResource(R.string.sparring_exit)) }
        }
    }
}
