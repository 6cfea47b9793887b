package app.garnerio.chess960.ui.screens.flow

import app.garnerio.chess960.core.ChessFormat
import app.garnerio.chess960.engine.EngineResult
import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PuzzleExplanation
import app.garnerio.rules.San
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The fail-aftermath publisher: paints the refutation sentence and the wrong
 * move on the panel the instant it shows, and kicks the ONE off-thread
 * analysis of the position that was played out.
 *
 * The engine call is injected as a suspend lambda so this stays a plain class
 * with no Android context.
 */
internal class FailFeedback(
  private val scope: CoroutineScope,
  private val analyze: suspend (String) -> EngineResult,
  private val contentLanguage: () -> String,
  private val state: () -> FlowUiState,
  private val update: ((FlowUiState) -> FlowUiState) -> Unit,
) {

  /** Publish the aftermath for the still-current puzzle: the refutation and
   *  the wrong move's badge go out immediately; the one measurement call runs
   *  off the UI thread with the wrong move actually played out. The refutation
   *  is only shown when the wrong move is exactly the move it was written for.
   *  [board] is the position the wrong move was played from; the line data are
   *  the cached puzzle's own fields. */
  fun publish(board: GameState, wrongMove: Move, heroIdx: Int, qualityOn: Boolean) {
    val p = state().puzzle ?: return
    // If SAN cannot be built for this move, wrongSan is null and the refutation stays hidden.
    val wrongSan = runCatching { San.of(board, wrongMove) }.getOrNull()
    val e = p.explain
    // The refutation explains one specific move (refute.alt, in SAN); painting
    // it on any other wrong move would teach a falsehood, so it is gated on the
    // wrong move's SAN matching it.
    val refuteMap = e?.refute
    val refute = if (e != null && refuteMap != null && wrongSan != null && refuteMap["alt"] == wrongSan)
      PuzzleExplanation.render(
        steps = emptyList(), why = emptyList(), verdict = null,
        refute = refuteMap, heroIsWhite = e.heroWhite, startFullmove = e.fm,
        lang = contentLanguage(),
      ).refuteText
    else null

    // Immediate, from the cached row — no waiting on a measurement that can
    // be slow or fail. The fail panel gets its refutation + red pin THIS frame.
    update { it.copy(
      moveBadge = if (qualityOn) FlowMoveBadge(wrongMove.to, MoveClass.BLUNDER) else null,
      refuteText = refute,
    ) }
    // With quality off there is no badge and no measurement call.
    if (!qualityOn) return

    // The measurement needs the eval — no eval, no number.
    val bestCp = e?.why?.getOrNull(heroIdx)?.get("eval")
      ?.let { ChessFormat.parseEvalCp(it) }
      ?: return
    // The id is captured now so the coroutine can check, after analysis, that the same puzzle is
    // still on screen.
    val pid = p.id
    update { it.copy(failLossPending = true) }
    scope.launch {
      val loss = measureLoss(board, wrongMove, bestCp)
      // Publish only if the user is still on this fail — a Skip/next in the
      // meantime means the number would land under the wrong move.
      val cur = state()
      if (cur.puzzle?.id == pid && cur.phase == FlowPhase.FAILED)
        // Only a positive loss is published.
        update { it.copy(
          failLossPending = false,
          failLossCp = loss?.takeIf { it > 0 },
        ) }
    }
  }

  /** Loss after the wrong move, mover-POV, in cp — measured on the played-out
   *  position (FEN), relative to [bestCp]. A mate is scored as ±1500 and the
   *  loss never goes below 0. null = not measurable (no engine result or no
   *  score) → no number is shown. */
  private suspend fun measureLoss(board: GameState, wrongMove: Move, bestCp: Int): Int? {
    val after = board.play(wrongMove)
    // Any failure inside analyze, or a result with no info, yields null, so no number is shown.
    val info = runCatching { analyze(after.toFen()).info }.getOrNull() ?: return null
    // UciInfo is side-to-move POV; after the wrong move the mover is the OTHER
    // color, so the mover's view is the negated score.
    val moverCp = when (val m = info.mateIn) {
      // With no mate and no centipawn score there is nothing to compare against, so the loss is
      // null.
      null -> info.scoreCp ?: return null
      else -> if (m > 0) EngineResult.MATE_CP else -EngineResult.MATE_CP
    }
    // The double negation turns the side-to-move score into the mover's view: bestCp 200 and an
    // engine score of +100 give a mover view of -100, so the loss is 300.
    return (bestCp - -moverCp).coerceAtLeast(0)
  }
}
