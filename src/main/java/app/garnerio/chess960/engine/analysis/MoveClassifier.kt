package app.garnerio.chess960.engine.analysis

import app.garnerio.rules.Board
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType

/**
 * Чистые, детерминированные эвристики разметки хода и фазы партии.
 * Метка хода и фаза вычисляются здесь по позициям и centipawn-оценкам с точки зрения сходившего.
 *
 * Все функции — чистые: на вход состояния и числа, выход — константы, без I/O и
 * платформенных типов. Это делает разметку воспроизводимой и юнит-тестируемой.
 */
object MoveClassifier {

    /** Классическая ценность фигур в сантипешках (король — 0). */
    fun pieceValueCp(type: PieceType): Int = when (type) {
        PieceType.PAWN -> 100
        PieceType.KNIGHT -> 320
        PieceType.BISHOP -> 330
        PieceType.ROOK -> 500
        PieceType.QUEEN -> 900
        PieceType.KING -> 0
    }

    /** Материальный счёт с точки зрения белых: >0 — перевес белых, <0 — чёрных. */
    fun materialBalanceCp(board: Board): Int =
        board.pieces().sumOf { (_, piece) ->
            val v = pieceValueCp(piece.type)
            if (piece.color == Color.WHITE) v else -v
        }

    /** Сколько полных ходов партия считается дебютом. */
    private const val OPENING_FULLMOVES = 10

    /**
     * Both colours are added without sign, and kings add 0.
     */
    private fun totalMaterialCp(board: Board): Int =
        board.pieces().sumOf { (_, piece) -> pieceValueCp(piece.type) }

    /**
     * Фаза партии по материалу на доске и номеру полного хода:
     * суммарный материал ≤ 1500cp → [GamePhase.ENDGAME]; иначе первые [OPENING_FULLMOVES] полных
     * ходов → [GamePhase.OPENING]; иначе [GamePhase.MIDDLEGAME].
     */
    fun phaseOf(state: GameState): GamePhase {
        val material = totalMaterialCp(state.board)
        return when {
            // Material is checked before move number, so a low-material position is ENDGAME even
            // in the first 10 moves. Example: a rook and two pawns each totals 1400.
            material <= 1500 -> GamePhase.ENDGAME
            state.fullmoveNumber <= OPENING_FULLMOVES -> GamePhase.OPENING
            else -> GamePhase.MIDDLEGAME
        }
    }

    /**
     * Зевок — фигура стороны [side] (не легче коня, не король) стоит под боем, а защиты нет.
     */
    fun hasHangingPiece(state: GameState, side: Color): Boolean =
        state.board.pieces(side).any { (square, piece) ->
            piece.type != PieceType.KING &&
                pieceValueCp(piece.type) >= pieceValueCp(PieceType.KNIGHT) &&
                state.isAttackedBy(square, side.opponent) &&
                !state.isAttackedBy(square, side)
        }

    /**
     * «Жертва фигуры» — фигура [mover] (не легче коня, не король) стоит на конечной клетке хода
     * под боем соперника, а защиты нет.
     */
    private fun movedPieceSacrificed(afterState: GameState, move: Move, mover: Color): Boolean {
        // An empty destination square gives no sacrifice.
        val moved = afterState.board.get(move.to) ?: return false
        if (moved.color != mover || moved.type == PieceType.KING) return false
        if (pieceValueCp(moved.type) < pieceValueCp(PieceType.KNIGHT)) return false
        return afterState.isAttackedBy(move.to, mover.opponent) &&
            !afterState.isAttackedBy(move.to, mover)
    }

    /** Вход чистой разметки одного хода. */
    data class Input(
        val ply: Int,
        /** Кто сходил. */
        val mover: Color,
        /** Позиция ДО хода. */
        val beforeState: GameState,
        /** Позиция ПОСЛЕ хода. */
        val afterState: GameState,
        val move: Move,
        /** Оценка позиции ДО хода с точки зрения сходившего, сантипешки. */
        val evalBeforeMover: Int,
        /** Оценка позиции ПОСЛЕ хода с точки зрения сходившего, сантипешки. */
        val evalAfterMover: Int,
        /** Лучший ход движка (UCI) в позиции ДО хода; может отсутствовать. */
        val bestMoveUci: String?,
        /** Главная вариация движка — мат за сторону сходившего. */
        val bestLineIsMateForMover: Boolean,
        /** Второе место по оценке, с точки зрения сходившего; null — второй линии нет. */
        val secondBestCpMover: Int?,
        /** Лучшая оценка — для порога «единственность». */
        val bestCpMover: Int,
        val isCapture: Boolean,
        /** Ход поставил шах. */
        val isCheck: Boolean,
    )

    /** Исход: метка и, где есть, причина ошибки. */
    data class Verdict(val moveClass: MoveClass, val reason: String?)

    /**
     * Чистая разметка хода.
     *  - [MoveClass.MISS]/[MoveClass.BLUNDER]/[MoveClass.MISTAKE] — потеря от 100cp.
     *  - [MoveClass.INACCURACY] — потеря от 50cp.
     *  - [MoveClass.BRILLIANT] — близкий к лучшему ход с жертвой фигуры, не из выигранной позиции.
     *  - [MoveClass.GREAT] — сыгран единственный сильный ход (лучший оторван от второго на 150cp).
     *  - [MoveClass.BOOK] — ранний тихий ход, близкий к лучшему.
     *  - [MoveClass.GOOD] — не ход движка и не близко к лучшему.
     *  - [MoveClass.BEST] — остальное.
     */
    fun classify(input: Input): Verdict {
        /**
         * A move that raises the eval counts as zero loss, so improvements never become errors.
         * Example: before 40, after 90 gives -50, clamped to 0.
         */
        val evalDeclineCp = (input.evalBeforeMover - input.evalAfterMover).coerceAtLeast(0)

        /**
         * Severe labels run first, so any loss of 100cp or more never reaches INACCURACY or the
         * good-move labels.
         */
        classifySevere(input, evalDeclineCp)?.let { return it }

        /**
         * Only losses of 50 to 99 get here, because classifySevere returns a verdict for every
         * loss of 100 or more.
         */
        if (evalDeclineCp >= 50) return Verdict(MoveClass.INACCURACY, reason = null)

        return classifyGood(input, evalDeclineCp)
    }

    /** Тяжёлые случаи: пропущен мат > пропущен выигрыш > зевок/ошибка. Null — не тяжёлый. */
    private fun classifySevere(input: Input, evalDeclineCp: Int): Verdict? {
        if (evalDeclineCp < 100) return null
        // A lost mate is checked before the 300 threshold, so it reports missed-mate even if the
        // mover stays above 300.
        if (input.bestLineIsMateForMover) {
            return Verdict(MoveClass.MISS, reason = "missed-mate")
        }
        // Dropping from winning to below winning counts as a miss whatever the size. Example: 450
        // to 250 is a 200cp loss, reported as missed-win, not MISTAKE.
        if (input.evalBeforeMover >= 300 && input.evalAfterMover < 300) {
            return Verdict(MoveClass.MISS, reason = "missed-win")
        }
        val moveClass = if (evalDeclineCp >= 300) MoveClass.BLUNDER else MoveClass.MISTAKE
        // This checks every hanging piece of the mover after the move, not only the piece that
        // moved.
        val reason = if (hasHangingPiece(input.afterState, input.mover)) "hung-piece" else "lost-material"
        return Verdict(moveClass, reason = reason)
    }

    /**
     * Класс для хода с небольшой потерей, по приоритету:
     * BRILLIANT > GREAT > BOOK > GOOD (не ход движка и не рядом с лучшим) > BEST.
     */
    private fun classifyGood(input: Input, evalDeclineCp: Int): Verdict {
        val playedCloseToBest = evalDeclineCp <= 20
        // A null best move never matches, so GREAT is unreachable without an engine move.
        val playedExactBest =
            input.bestMoveUci != null && input.move.toUci() == input.bestMoveUci
        // Example: best 200, second 40 gives a gap of 160, so the move counts as unique. With no
        // second line it is never unique.
        val uniqueGoodMove =
            input.secondBestCpMover != null && input.bestCpMover - input.secondBestCpMover >= 150
        // This counts plies, so it covers the first 12 half-moves.
        val earlyBookMove = input.ply < 12 && !input.isCapture && !input.isCheck
        // A sacrifice must keep the mover at 30 or more and start below 300, so sacrifices from
        // already winning positions are excluded.
        val brilliant = playedCloseToBest &&
            movedPieceSacrificed(input.afterState, input.move, input.mover) &&
            input.evalAfterMover >= 30 &&
            input.evalBeforeMover < 300

        return Verdict(
            when {
                brilliant -> MoveClass.BRILLIANT
                uniqueGoodMove && playedExactBest -> MoveClass.GREAT
                earlyBookMove && playedCloseToBest -> MoveClass.BOOK
                // An exact engine move that loses 21 to 49 falls through to BEST.
                !playedExactBest && !playedCloseToBest -> MoveClass.GOOD
                else -> MoveClass.BEST
            },
            reason = null,
        )
    }

    /** Словесная оценка — категория, не число. */
    fun evalWord(cpMover: Int): String = when {
        cpMover >= 300 -> "mover_winning"
        cpMover >= 120 -> "mover_better"
        // Both bounds are strict here: -120 gives mover_worse, while 120 gives mover_better above.
        cpMover > -120 -> "equal"
        cpMover > -300 -> "mover_worse"
        else -> "mover_losing"
    }
}
