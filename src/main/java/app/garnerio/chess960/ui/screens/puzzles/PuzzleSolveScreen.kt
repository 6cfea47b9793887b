/*
 * Shows the puzzle-solving screen and turns puzzle state into localized hint and explanation text.
 * The screen collects the view model's UI state once. It builds header and board objects from that
 * State, and GameLayout places them with a bottom panel built from the current snapshot. A
 * course-summary dialog is drawn over the layout whenever the snapshot carries one. The helpers
 * below read PuzzleUiState and its puzzle. They reveal the theme and then the move as hints grow,
 * build a multi-line text about the expected move, and let the player expand an explanation panel
 * that offers a replay.
 */
package app.garnerio.chess960.ui.screens.puzzles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.garnerio.chess960.R
import app.garnerio.chess960.ui.components.GameLayout
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.GameState
import app.garnerio.rules.Move

/**
 * This area, in dp, is kept free of the board in portrait for the header and the result panel.
 */
private const val BOARD_RESERVE_DP = 380

/**
 * Écran de résolution d'un puzzle : plateau, panneau latéral et pied de page ; affiche le bilan
 * du jour de cours lorsqu'il est disponible.
 */
@Composable
fun PuzzleSolveScreen(onExit: () -> Unit, viewModel: PuzzleSolveViewModel = hiltViewModel()) {
    // The State object itself goes to the header and board builders, while ui is the value read in
    // this composition and feeds the bottom panel and the dialog.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val ui = uiState.value
    // These remembers are keyed on the State instance and the view model, so header and board are
    // rebuilt only when one of those objects changes, not on every new state value.
    val header = remember(uiState) { GameLayoutContent(uiState) }
    val board = remember(uiState, viewModel) { PuzzleSolveBoard(uiState, viewModel) }
    Scaffold(modifier = Modifier.fillMaxSize()) { inner ->
        GameLayout(
            modifier = Modifier.fillMaxSize().padding(inner).padding(8.dp),
            board = { boardModifier -> board(boardModifier) },
            top = { with(header) { invoke() } },
            boardReserve = BOARD_RESERVE_DP.dp,
            bottom = { GameLayoutContent(ui, viewModel, onExit) }
        )
    }
    // The dialog is emitted after the Scaffold so it sits above the layout. It stays up while
    // courseSummary is non-null, and both dismissing it and pressing its button call onExit.
    val summary = ui.courseSummary
    if (summary != null) {
        CourseSummaryDialog(summary, onExit)
    }
}

/** Bilan d'un jour de cours : puzzles résolus, temps, précision et série. */
@Composable
private fun CourseSummaryDialog(summary: CourseDaySummary, onExit: () -> Unit) {
    // This is an integer percentage of solved puzzles over all attempts. For example, 8 solved and
    // 2 failed gives 800 / 10 = 80. With no attempts at all, coerceAtLeast(1) makes the divisor 1,
    // giving 0 instead of a division by zero.
    val accuracy = summary.solved * 100 / (summary.solved + summary.failedAttempts).coerceAtLeast(1)
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onExit,
        confirmButton = { androidx.compose.material3.Button(onClick = onExit) { Text(stringResource(R.string.course_summary_done)) } },
        title = { Text(stringResource(if (summary.milestone) R.string.course_summary_milestone_title else R.string.course_summary_title, summary.day)) },
        text = {
            Column { // menu-lint: ui-allow
                Text(stringResource(R.string.course_summary_solved, summary.solved))
                // The total seconds are split into whole minutes and the remainder, so 135 seconds
                // becomes 2 and 15.
                Text(stringResource(R.string.course_summary_time, summary.seconds / 60, summary.seconds % 60))
                Text(stringResource(R.string.course_summary_accuracy, accuracy))
                Text(stringResource(R.string.course_summary_streak, summary.streak))
            }
        }
    )
}

/**
 * Shows hints in two tiers. From the first hint it shows a description of the puzzle's first
 * theme, and from the second it adds the piece, origin square and target square of the expected
 * move, read from the current board.
 */
@Composable
internal fun ColumnScope.HintBlock(ui: PuzzleUiState) {
    // Nothing is drawn outside the SOLVING phase or before any hint has been asked for.
    if (ui.phase != PuzzlePhase.SOLVING || ui.hintsShown == 0) return
    val theme = ui.puzzle?.themes?.firstOrNull()
    if (theme != null) {
        Spacer(Modifier.height(4.dp))
        // menu-lint: ui-allow — ligne d'aide centrée dans le bloc d'indice.
        Text(themeDescription(theme), style = MaterialTheme.typography.bodySmall, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
    val expected = ui.expectedUci
    val board = ui.board
    // The move tier needs at least two hints, an expected UCI move and a board. If any is missing,
    // only the theme line is shown.
    if (ui.hintsShown >= 2 && expected != null && board != null) {
        // The UCI text is parsed again only when the expected move changes.
        val mv = remember(expected) { Move.fromUci(expected) }
        val piece = board.board[mv.from]
        // If the origin square is empty on the current board, the move hint is left out entirely.
        if (piece != null) {
            Spacer(Modifier.height(2.dp))
            Text(// menu-lint: ui-allow
                stringResource(R.string.puzzle_hint_move, pieceName(piece.type), mv.from.algebraic, mv.to.algebraic),
                style = MaterialTheme.typography.bodySmall,
                color = Palette.coral,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

/** Libellé localisé d'un type de pièce (paliers d'indice). */
@Composable
private fun pieceName(type: app.garnerio.rules.PieceType): String = when (type) {
    app.garnerio.rules.PieceType.PAWN -> stringResource(R.string.piece_pawn)
    app.garnerio.rules.PieceType.KNIGHT -> stringResource(R.string.piece_knight)
    app.garnerio.rules.PieceType.BISHOP -> stringResource(R.string.piece_bishop)
    app.garnerio.rules.PieceType.ROOK -> stringResource(R.string.piece_rook)
    app.garnerio.rules.PieceType.QUEEN -> stringResource(R.string.piece_queen)
    app.garnerio.rules.PieceType.KING -> stringResource(R.string.piece_king)
}

/** Description de la signification d'un thème pédagogique (donnée statique -> libellé localisé). */
@Composable
private fun themeDescription(theme: String): String = when (theme) {
    "discovered-attack" -> stringResource(R.string.theme_desc_discovered)
    "fork" -> stringResource(R.string.theme_desc_fork)
    "pin" -> stringResource(R.string.theme_desc_pin)
    "mate-in-1" -> stringResource(R.string.theme_desc_mate_in_1)
    "mate-in-2" -> stringResource(R.string.theme_desc_mate_in_2)
    "mate-in-3" -> stringResource(R.string.theme_desc_mate_in_3)
    "back-rank" -> stringResource(R.string.theme_desc_back_rank)
    "deflection" -> stringResource(R.string.theme_desc_deflection)
    "double-attack" -> stringResource(R.string.theme_desc_double_attack)
    "chess960" -> stringResource(R.string.theme_desc_chess960)
    "castling-960" -> stringResource(R.string.theme_desc_castling_960)
    "uncastled-king" -> stringResource(R.string.theme_desc_uncastled_king)
    "long-range-start" -> stringResource(R.string.theme_desc_long_range_start)
    "trapped-piece" -> stringResource(R.string.theme_desc_trapped)
    "skewer" -> stringResource(R.string.theme_desc_skewer)
    "winning-tactic" -> stringResource(R.string.theme_desc_winning_tactic)
    "early-trap" -> stringResource(R.string.theme_desc_early_trap)
    "setup-fork" -> stringResource(R.string.theme_desc_setup_fork)
    "save-piece" -> stringResource(R.string.theme_desc_save_piece)
    "hanging-piece" -> stringResource(R.string.theme_desc_hanging)
    else -> themeLabel(theme)
}

/**
 * Explication pédagogique du coup attendu : ce qu'il faut jouer, quelle pièce on déplace, et la
 * signification du premier thème du puzzle. Null si aucun puzzle ou aucune solution stockée.
 */
@Composable
internal fun solutionExplanation(ui: PuzzleUiState, wrong: Boolean): String? {
    // Returns null when there is no puzzle or its solution list is empty.
    val puzzle = ui.puzzle ?: return null
    val expected = puzzle.solution.firstOrNull() ?: return null
    // The piece is looked up on the puzzle's starting position, rebuilt from its FEN once per
    // puzzle id, not on the live board that HintBlock uses.
    val start = remember(puzzle.id) { GameState.fromFen(puzzle.fen) }
    val mv = remember(expected) { Move.fromUci(expected) }
    val piece = start.board[mv.from]
    // If no piece stands on the origin square, the raw UCI text is used as the move description.
    val moveDesc = if (piece != null) {
        stringResource(R.string.puzzle_hint_move, pieceName(piece.type), mv.from.algebraic, mv.to.algebraic)
    } else expected
    val lead = stringResource(if (wrong) R.string.puzzle_explain_wrong else R.string.puzzle_explain_correct)
    val themeLine = puzzle.themes.firstOrNull()?.let { themeDescription(it) }
    val variantLine = if (puzzle.isChess960Specific) stringResource(R.string.puzzle_explain_960) else null
    // The result is a lead line followed by up to two extra lines. A puzzle with a theme that is
    // not Chess960-specific gives "lead: move" followed by the theme description. Blank or missing
    // lines are skipped.
    return buildString {
        append(lead).append(": ").append(moveDesc)
        if (!themeLine.isNullOrBlank()) append('\n').append(themeLine)
        if (!variantLine.isNullOrBlank()) append('\n').append(variantLine)
    }
}

/**
 * Bloc d'explication du puzzle : un bouton texte qui déplie le panneau d'explication et permet de
 * rejouer la ligne. N'apparaît que si le puzzle porte une explication.
 */
@Composable
internal fun ColumnScope.ExplanationSection(ui: PuzzleUiState, onReplay: () -> Unit) {
    // Nothing is drawn, not even the spacer, unless there is a puzzle whose explain value is
    // non-null.
    val puzzle = ui.puzzle ?: return
    val explain = puzzle.explain ?: return
    // The expanded flag is keyed on the puzzle id, so each new puzzle starts collapsed.
    var showExplain by remember(puzzle.id) { mutableStateOf(false) }
    Spacer(Modifier.height(8.dp))
    TextButton(
        onClick = { showExplain = !showExplain },
        modifier = Modifier.align(Alignment.CenterHorizontally)
    ) {
        Text(stringResource(if (showExplain) R.string.puzzle_explain_hide else R.string.puzzle_explain_show))
    }
    // The explanation panel and the replay button only appear while the section is expanded.
    // onReplay is passed through unchanged to the button.
    if (showExplain) {
        app.garnerio.chess960.ui.components.PuzzleExplanationPanel(explain)
        Spacer(Modifier.height(6.dp))
        OutlinedButton(onClick = onReplay, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text(stringResource(R.string.puzzle_replay_board))
        }
    }
}
