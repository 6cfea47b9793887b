package app.garnerio.chess960.ui.screens.flow

import app.garnerio.chess960.core.SolutionLine
import app.garnerio.chess960.core.SoundPlayer
import app.garnerio.chess960.data.Puzzle
import app.garnerio.chess960.data.PuzzleExplain
import app.garnerio.rules.MoveCommentary
import app.garnerio.rules.PuzzleExplanation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Solution-auto-play review of a puzzle the user is done with — the replay
 * scrubber (play / pause / seek, per-move commentary and verdict sentence).
 * Scope-bound: auto-play runs in [scope], cleared via [cancel].
 *
 * It plays move sounds through the given [SoundPlayer] and writes the
 * `solution*` review fields of [FlowUiState].
 *
 * One cancellable auto-play task per puzzle, stale-guarded by the puzzle id
 * captured at launch — once the flow has moved on to another puzzle, or back
 * into solving, the playback stops.
 */
internal class SolutionReview(
    private val scope: CoroutineScope,
    private val sound: SoundPlayer,
    private val state: () -> FlowUiState,
    private val update: ((FlowUiState) -> FlowUiState) -> Unit,
    private val stepMs: suspend () -> Long,
    private val onAutoFinished: () -> Unit,
) {
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun pause() {
        if (!state().solutionPlaying) return
        job?.cancel()
        update { it.copy(solutionPlaying = false) }
    }

    /** Clear the review slots on the given state (and stop any
     * in-flight auto-play of the old puzzle). */
    fun reset(source: FlowUiState): FlowUiState {
        job?.cancel()
        return source.copy(
            solution = null,
            solutionFrame = null,
            solutionPlaying = false,
            solutionComments = emptyList(),
            solutionVerdict = null,
        )
    }

    /**
     * Open the review of the just-FINISHED puzzle: compute the solution line,
     * render each solver move's commentary and the puzzle's verdict sentence,
     * and start auto-playing with sound. Without a solution line no line is
     * shown. Auto-play starts after [startDelayMs], beginning on the origin frame.
     */
    fun open(puzzle: Puzzle, lang: String, startDelayMs: Long) {
        job?.cancel()
        val line = SolutionLine.of(puzzle)
        if (line == null) {
            update { it.copy(solution = null, solutionFrame = null, solutionPlaying = false) }
            return
        }
        // Indexed by frame, 0..lastFrame, so a null slot means that frame has no note.
        val notes = arrayOfNulls<String>(line.lastFrame + 1)
        puzzle.explain?.why?.forEach { about ->
            val v = about["v"]?.toIntOrNull() ?: return@forEach
            // Commentary for move v belongs to frame v + 1, the position after that move; for
            // example v = 0 lands on frame 1. Frame 0 is the origin and never gets a note, and
            // out-of-range or non-numeric entries are dropped.
            if (v + 1 in 1..line.lastFrame) {
                // Blank commentary is stored as null so it counts the same as no note.
                notes[v + 1] = MoveCommentary.render(about, lang).ifBlank { null }
            }
        }
        update {
            // The frame stays null until auto-play begins after the start delay.
            it.copy(
                solution = line,
                solutionFrame = null,
                solutionPlaying = false,
                solutionComments = notes.toList(),
                solutionVerdict = verdictText(puzzle, lang),
            )
        }
        play(line, fromFrame = 0, startDelayMs = startDelayMs)
    }

    fun replay() {
        val line = state().solution ?: return
        play(line, fromFrame = 0)
    }

    /** From the END turns "play" into a replay from frame 0; while playing it
     * pauses. */
    fun playPause() {
        val ui = state()
        val line = ui.solution ?: return
        if (ui.solutionPlaying) {
            pause()
        } else {
            val from =
                ui.solutionFrame?.takeIf { it < line.lastFrame } ?: 0
            play(line, from)
        }
    }

    /** Scrubber drag: stop playback, move to the frame. Silent — the move
     * sound happens on actual play. */
    fun seek(frame: Int) {
        val line = state().solution ?: return
        job?.cancel()
        update {
            it.copy(
                solutionPlaying = false,
                solutionFrame = frame.coerceIn(0, line.lastFrame),
            )
        }
    }

    fun stepForward() {
        val ui = state()
        val line = ui.solution ?: return
        // Past the last frame, stepping wraps back to the origin.
        seek(ui.solutionFrame?.let { if (it < line.lastFrame) it + 1 else 0 } ?: 0)
    }

    private fun play(
        line: SolutionLine,
        fromFrame: Int,
        startDelayMs: Long = 0L,
    ) {
        job?.cancel()
        val liveId = state().puzzle?.id
        job =
            scope.launch {
                if (startDelayMs > 0) delay(startDelayMs)
                // The start delay can outlast the review, so check again that the same puzzle is
                // still under review before touching state.
                if (!reviewing(liveId)) return@launch
                update {
                    it.copy(
                        selected = null,
                        solutionPlaying = fromFrame < line.lastFrame,
                        solutionFrame = fromFrame,
                    )
                }
                for (frame in fromFrame + 1..line.lastFrame) {
                    // Read on each step, so a changed step length takes effect mid-playback.
                    delay(stepMs())
                    // Re-checked after every step delay, so no sound plays for a puzzle the flow
                    // has left.
                    if (!reviewing(liveId)) return@launch
                    line.moveAt(frame)?.let { move ->
                        sound.onMove(line.stateAt(frame - 1), move, line.stateAt(frame))
                    }
                    update { it.copy(solutionFrame = frame) }
                }
                update { it.copy(solutionPlaying = false) }
                // The playback reached the end and stopped.
                onAutoFinished()
            }
    }

    private fun reviewing(liveId: String?): Boolean {
        val ui = state()
        return ui.puzzle?.id == liveId &&
            ui.solution != null &&
            ui.phase != FlowPhase.SOLVING
    }

    /** The puzzle-level verdict sentence, or null when the puzzle has no
     * verdict. */
    private fun verdictText(puzzle: Puzzle, lang: String): String? {
        val explain: PuzzleExplain = puzzle.explain ?: return null
        val verdict = explain.verdict ?: return null
        return PuzzleExplanation.render(
            steps = emptyList(),
            why = emptyList(),
            verdict = verdict,
            refute = null,
            heroIsWhite = explain.heroWhite,
            startFullmove = explain.fm,
            lang = lang,
        ).verdictText
    }
}
