package app.garnerio.chess960.engine.analysis

import app.garnerio.chess960.engine.EngineResult.Companion.MATE_CP
import app.garnerio.chess960.engine.EngineService
import app.garnerio.chess960.engine.UciInfo
import app.garnerio.rules.Color
import app.garnerio.rules.GameEndReason
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import app.garnerio.rules.San
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Analyse complète d'une partie : pour chaque demi-coup, le moteur évalue la position
 * avant et après, et la perte d'évaluation classe le coup (erreur / imprécision / gaffe).
 *
 * Évaluation brute par position + classification déléguée à [MoveClassifier].
 *
 * Métrique : perte en centipions, du point de vue du joueur du coup
 *   perte = max(0, evalAvantCoup(camp) − evalApresCoup(camp)).
 */
@Singleton
class GameAnalyzer @Inject constructor(
    private val engine: EngineService,
) {
    /** Évaluations brutes (centipions, perspective Blancs) + infos de la meilleure ligne, par position. */
    private class PositionEvals(size: Int) {
        val evalWhite = IntArray(size)          // éval en centipions, perspective Blancs
        val mateWhite = arrayOfNulls<Int>(size) // mat en N signé Blancs (+ = mat des Blancs) ou null
        val bestMove = arrayOfNulls<String>(size)       // meilleur coup UCI (null si terminal / aucun)
        val bestCpMover = IntArray(size)         // cp de la meilleure ligne, pour le camp au trait
        val secondCpMover = arrayOfNulls<Int>(size) // cp de la 2e ligne (multi-PV), pour le camp au trait
        val bestIsMate = BooleanArray(size)      // la meilleure ligne mène au mat
        val pv = arrayOfNulls<List<String>?>(size) // ligne principale de la meilleure variante
    }

    suspend fun analyze(
        finalState: GameState,
        sp: Int = -1,
        onProgress: (Float) -> Unit = {},
    ): GameAnalysis {
        val startedAt = System.currentTimeMillis()
        val states = chain(finalState)
        val evals = evaluatePositions(states, onProgress)

        // Move i goes from states[i] to states[i + 1], so n positions give n − 1 moves. A game
        // with only its root position gives no moves and a null keyMomentPly.
        val moves = (0 until states.size - 1).map { i -> buildMove(i, states, evals) }
        val worst = moves.maxByOrNull { it.lossCp }

        return GameAnalysis(
            moves = moves,
            keyMomentPly = worst?.takeIf { it.lossCp > 0 }?.ply,
            elapsedMs = System.currentTimeMillis() - startedAt,
            startFen = states.first().toFen(),
            sp = sp,
        )
    }

    // Évalue toutes les positions de la partie (multi-PV sur les positions en jeu).
    private suspend fun evaluatePositions(
        states: List<GameState>,
        onProgress: (Float) -> Unit,
    ): PositionEvals {
        val evals = PositionEvals(states.size)
        states.forEachIndexed { i, s ->
            if (s.status.isOver) {
                // Finished positions skip the engine. Only evalWhite is set here, so the other
                // arrays keep null, 0 or false for this index.
                evals.evalWhite[i] = terminalEval(s)
            } else {
                // The second line feeds secondCpMover, which MoveClassifier compares with the best
                // line.
                val r = engine.analyze(s.toFen(), multiPv = 2)
                val whiteToMove = s.sideToMove == Color.WHITE
                // A missing score counts as an even position (0).
                evals.evalWhite[i] = r.whiteCp(whiteToMove) ?: 0
                evals.mateWhite[i] = mateWhiteOf(r.info, whiteToMove)
                // Falls back to the first move of the principal variation when the engine reports
                // no bestmove.
                evals.bestMove[i] = r.bestMoveUci ?: r.info?.firstMove
                evals.bestCpMover[i] = lineCpMover(r.info)          // cp au tempo du joueur au trait
                evals.secondCpMover[i] = r.secondInfo?.let(::lineCpMover)
                // True only when the side to move delivers the mate. Being mated (negative mateIn)
                // stays false.
                evals.bestIsMate[i] = (r.info?.mateIn ?: 0) > 0
                evals.pv[i] = r.info?.pv?.take(PV_MAX) ?: emptyList()
            }
            // Reported for terminal positions too, so progress reaches exactly 1.0 on the last
            // position.
            onProgress((i + 1f) / states.size)
        }
        return evals
    }

    private fun buildMove(
        i: Int,
        states: List<GameState>,
        evals: PositionEvals,
    ): AnalyzedMove {
        val s = states[i]
        val next = states[i + 1]
        // Every state after the root must carry the move that produced it. Otherwise this throws.
        val move = requireNotNull(next.lastMove)
        val mover = s.sideToMove
        val whiteToMove = mover == Color.WHITE

        val beforeMover = toMover(evals.evalWhite[i], whiteToMove)
        val afterMover = toMover(evals.evalWhite[i + 1], whiteToMove)
        // Clamped so a move the engine rates better than its own prior best counts as no loss.
        // Example: before +120 and after −80 for the mover gives a loss of 200, while before +50
        // and after +90 gives 0.
        val loss = (beforeMover - afterMover).coerceAtLeast(0)
        // Verdict (classification + raison).
        val verdict = classifyAt(i, s, next, move, mover, beforeMover, afterMover, evals)

        // Meilleur coup du moteur, en SAN.
        val best = MoveCommentParams.bestSanOf(s, evals.bestMove[i])

        val piece = s.board[move.from]
        // An empty origin square falls back to PAWN rather than failing.
        val moved = piece?.type ?: PieceType.PAWN
        val isCapture = s.isCapture(move)
        val isCastle = s.isCastlingMove(move)
        // Mat en N après le coup, ramené au camp du coup.
        val mateForPlayedCp = evals.mateWhite[i + 1]?.let { toMover(it, whiteToMove) }
        val commentParams = MoveCommentParams.build(
            moveClass = verdict.moveClass,
            ply = i,
            move = move,
            before = s,
            movedPiece = moved,
            isCastle = isCastle,
            evalAfterMover = afterMover,
            mateAfterMover = mateForPlayedCp,
            bestSan = best,
            reason = verdict.reason,
            deliveredMate = next.status.reason == GameEndReason.CHECKMATE,
        )

        return AnalyzedMove(
            ply = i,
            mover = mover,
            move = move,
            san = San.of(s, move),
            evalBeforeCp = evals.evalWhite[i],
            evalAfterCp = evals.evalWhite[i + 1],
            mateInAfter = evals.mateWhite[i + 1],
            lossCp = loss,
            classification = verdict.moveClass,
            bestMoveUci = evals.bestMove[i],
            bestMoveSan = best,
            pv = evals.pv[i] ?: emptyList(),
            meta = MoveMeta(
                isCapture = isCapture,
                isCheck = next.isInCheck,
                isCastle = isCastle,
                isPromotion = move.promotion != null,
                movedPiece = moved,
                capturedPiece = if (isCapture) capturedTypeOf(s, move) else null,
                materialBalanceCp = MoveClassifier.materialBalanceCp(next.board),
                phase = MoveClassifier.phaseOf(next),
                reason = verdict.reason,
            ),
            comment = commentParams,
        )
    }

    /**
     * Verdict d'un coup via [MoveClassifier], à partir des évaluations relatives au camp du coup.
     * [evalBeforeMover] = avant le coup, [evalAfterMover] = après le coup.
     */
    private fun classifyAt(
        i: Int, pre: GameState, post: GameState, move: Move, mover: Color,
        evalBeforeMover: Int, evalAfterMover: Int, evals: PositionEvals,
    ): MoveClassifier.Verdict = MoveClassifier.classify(
        MoveClassifier.Input(
            ply = i,
            mover = mover,
            beforeState = pre,
            afterState = post,
            move = move,
            evalBeforeMover = evalBeforeMover,
            evalAfterMover = evalAfterMover,
            bestMoveUci = evals.bestMove[i],
            bestLineIsMateForMover = evals.bestIsMate[i],
            secondBestCpMover = evals.secondCpMover[i],
            bestCpMover = evals.bestCpMover[i],
            isCapture = pre.isCapture(move),
            isCheck = post.isInCheck,
        )
    )

    private fun capturedTypeOf(pre: GameState, move: Move): PieceType? {
        // Read from the board before the move, while the captured piece still stands on the target
        // square. A capture onto an empty square is en passant, so the captured piece is a pawn.
        return pre.board[move.to]?.type ?: PieceType.PAWN
    }

    /** Éval Blancs ramenée au camp du coup (+ = bon pour lui). */
    private fun toMover(whiteCp: Int, whiteToMove: Boolean) = if (whiteToMove) whiteCp else -whiteCp

    /** Score cp d'une ligne pour le joueur au trait : mat → ±1500, sinon le cp (0 si absent). */
    private fun lineCpMover(info: UciInfo?): Int = when {
        info == null -> 0
        // Mate lines use the same ±1500 scale as terminalEval, so mates and finished games compare
        // directly with centipawn scores.
        info.mateIn != null -> if (info.mateIn > 0) MATE_CP else -MATE_CP
        else -> info.scoreCp ?: 0
    }

    /** Si la position est un mat forcé, signe en Blancs (+ = mat des Blancs, − = mat des Noirs). */
    private fun mateWhiteOf(info: UciInfo?, whiteToMove: Boolean): Int? {
        val n = info?.mateIn ?: return null              // >0 : je mate ; <0 : je suis mat
        // Example: with Black to move, mateIn = 3 (Black mates) becomes −3, and mateIn = −2 (Black
        // is mated) becomes +2.
        return if (whiteToMove) n else -n                // au trait noir, un « je mate » est un mat des Noirs
    }

    /** Remonte la chaîne jusqu'à la racine, l'inverse (racine → position finale). */
    private fun chain(finalState: GameState): List<GameState> {
        val list = ArrayList<GameState>()
        var s: GameState? = finalState
        while (s != null) {
            list.add(s)
            s = s.previous
        }
        // The chain runs from the final position back to the root, so reversing it puts the root
        // first.
        return list.asReversed()
    }

    /** Éval Blancs d'une position terminale : ±1500 selon le vainqueur, 0 sinon. */
    private fun terminalEval(state: GameState): Int = when (state.status.winner) {
        Color.WHITE -> MATE_CP
        Color.BLACK -> -MATE_CP
        else -> 0
    }

    private companion object {
        // Nombre de coups conservés par ligne principale.
        const val PV_MAX = 4
    }
}
