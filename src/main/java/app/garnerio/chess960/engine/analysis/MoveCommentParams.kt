package app.garnerio.chess960.engine.analysis

import app.garnerio.rules.ChessEval
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.San

import kotlin.math.abs

/**
 * Сборка params шаблона комментария хода: по уже размеченному ходу готовит [CommentSpec]
 * (класс + номер полухода + фигура + клетка + оценка + лучший ход SAN + причина/n).
 * Оценка и мат на входе уже с точки зрения сходившего.
 *
 * Чисто: ни платформ, ни I/O.
 */
object MoveCommentParams {

    /** При этих классах в params попадает лучший ход ({best}). */
    private val NEEDS_BEST = setOf(
        MoveClass.INACCURACY,
        MoveClass.MISTAKE,
        MoveClass.BLUNDER,
        MoveClass.MISS,
    )

    /**
     * Собирает [CommentSpec] для одного разобранного хода.
     *
     * @param moveClass класс хода.
     * @param movedPiece фигура, сделавшая ход (для {piece}).
     * @param isCastle рокировочный ли ход — меняет источник клетки {square}.
     * @param before позиция ДО хода (нужна для {square} при рокировке).
     * @param evalAfterMover оценка позиции ПОСЛЕ хода с точки зрения сходившего (cp).
     * @param mateAfterMover мат после хода с точки зрения сходившего (>0 — за него), либо null.
     * @param bestSan лучший ход позиции в SAN ({best}); берётся только для NEEDS_BEST-классов.
     * @param reason причина ошибки ("missed-mate"/"missed-win"/...), null если нет.
     * @param deliveredMate ход поставил мат — {eval} становится "#".
     */
    fun build(
        moveClass: MoveClass,
        ply: Int,
        move: Move,
        before: GameState,
        movedPiece: PieceType,
        isCastle: Boolean,
        evalAfterMover: Int,
        mateAfterMover: Int?,
        bestSan: String?,
        reason: String?,
        deliveredMate: Boolean = false,
    ): CommentSpec {
        // LinkedHashMap keeps the keys in the order they were inserted below.
        val params = LinkedHashMap<String, String>()
        params["class"] = moveClass.commentKey
        params["v"] = ply.toString()
        params["piece"] = movedPiece.letter.uppercaseChar().toString()
        // For castling, the square is read from the position before the move, because moveVisuals
        // is called on it.
        params["square"] = squareOf(before, move, isCastle)

        // {eval} — оценка позиции после хода с точки зрения сходившего; "#" при поставленном мате.
        params["eval"] = if (deliveredMate) "#" else evalText(evalAfterMover, mateAfterMover)

        // {evalword} — словесная категория оценки ПОСЛЕ хода (для брилиантности/неточности).
        if (moveClass == MoveClass.BRILLIANT || moveClass == MoveClass.INACCURACY) {
            params["evalword"] = MoveClassifier.evalWord(evalAfterMover)
        }

        // {best} — лучший ход в позиции ДО хода, только для классов, где он цитируется.
        if (moveClass in NEEDS_BEST && bestSan != null) params["best"] = bestSan

        // Причина ошибки: {reason} и {n} (число ходов до мата для missed-mate).
        if (reason != null) params["reason"] = reason
        // n is set only when a mate score exists. abs drops the sign, so -3 becomes "3".
        if (reason == "missed-mate" && mateAfterMover != null) {
            params["n"] = abs(mateAfterMover).toString()
        }

        return CommentSpec(params)
    }

    /** {best} — лучший ход позиции [state] (ДО хода) по UCI, в SAN; null, если ход не разобран или нелегален. */
    fun bestSanOf(state: GameState, uci: String?): String? {
        if (uci == null) return null
        return try {
            // A malformed string that raises IllegalArgumentException yields null. Other
            // exceptions propagate.
            val move = Move.fromUci(uci)
            // The legality check keeps SAN from being built for a move that is not playable in
            // this position.
            if (move in state.legalMoves) San.of(state, move) else null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * {square} — клетка, на которую встала фигура. Для рокировки берётся конечная клетка
     * первой пары из moveVisuals, если она есть; иначе move.to.
     */
    private fun squareOf(before: GameState, move: Move, isCastle: Boolean): String =
        if (isCastle) before.moveVisuals(move).firstOrNull()?.second?.algebraic ?: move.to.algebraic
        else move.to.algebraic

    /** Текст оценки: мат за сходившего, мат против него со знаком "-", иначе cp со знаком. */
    private fun evalText(cpMover: Int, mateMover: Int?): String =
        when {
            mateMover != null && mateMover > 0 -> ChessEval.mate(mateMover)
            // Negative values and zero both land here and get a "-" prefix.
            mateMover != null -> "-${ChessEval.mate(mateMover)}"
            else -> ChessEval.signed(cpMover)
        }
}
