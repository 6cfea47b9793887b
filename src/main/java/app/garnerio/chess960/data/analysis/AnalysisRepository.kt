package app.garnerio.chess960.data.analysis

import android.content.Context
import app.garnerio.chess960.engine.analysis.AnalyzedMove
import app.garnerio.chess960.engine.analysis.CommentSpec
import app.garnerio.chess960.engine.analysis.GameAnalysis
import app.garnerio.chess960.engine.analysis.GameAnalyzer
import app.garnerio.chess960.engine.analysis.GamePhase
import app.garnerio.chess960.engine.analysis.MoveClass
import app.garnerio.chess960.engine.analysis.MoveMeta
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Move
import app.garnerio.rules.PieceType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Reviews a finished game, caching the result under a stable id.
 *
 *  * The id is a content hash of `base Chess960 position + the exact UCI move list`. It is a
 *    function of the *input history* alone — never of engine output — so replaying the same
 *    game always maps to the same id and never re-runs the engine.
 *  * If that id is already on disk, the stored analysis is returned instantly. Otherwise it
 *    is computed once and persisted (JSON, encoded by our own DTOs), one file per review.
 */
@Singleton
class AnalysisRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val analyzer: GameAnalyzer,
) {

    /**
     * The directory is created on first access and reused afterwards.
     */
    private val dir: File by lazy { File(context.filesDir, "analysis").apply { mkdirs() } }

    /**
     * Analyse [finalState], or return its cached analysis if this exact game was reviewed before.
     * [sp] is the Chess960 setup number; [onProgress] is as in [GameAnalyzer].
     */
    suspend fun review(
        finalState: GameState,
        sp: Int = -1,
        onProgress: (Float) -> Unit = {},
    ): GameAnalysis {
        // The id depends only on the start position and moves, not on sp, so the same game
        // reviewed with another sp still hits the same cache entry.
        val id = reviewId(rootFen(finalState), movesOf(finalState))
        cached(id)?.let {
            // A cache hit still reports full progress, so callers waiting for 1f finish.
            onProgress(1f)
            return it
        }
        // The result is stored only after analysis succeeds. If analysis throws, nothing is
        // written.
        return analyzer.analyze(finalState, sp, onProgress).also { store(id, it) }
    }

    /** The on-disk file holding the review with [id] (may not exist). */
    fun cachedFile(id: String): File = File(dir, "$id.json")

    /**
     * Stable content-hash id for a review: `SHA-256(base-fen + "|" + space-joined UCI moves)`,
     * truncated to [ID_BYTES] bytes, hex.
     */
    fun reviewId(startFen: String, movesUci: List<String>): String {
        val key = startFen + "|" + movesUci.joinToString(" ")
        val digest = MessageDigest.getInstance("SHA-256").digest(key.encodeToByteArray())
        // Only the first 16 of 32 digest bytes are kept, and each byte becomes two hex digits, so
        // a byte of 10 gives "0a" and the id is 32 characters long.
        return digest.take(ID_BYTES).joinToString("") { "%02x".format(it) }
    }

    // --- Cache I/O -------------------------------------------------------------------

    private fun cached(id: String): GameAnalysis? {
        val f = cachedFile(id)
        if (!f.exists()) return null
        // A missing file, unreadable JSON, an unknown phase or piece letter, or another format
        // version all give null, so the game is analysed again and the file is overwritten.
        return try {
            val dto = json.decodeFromString(GameReviewDto.serializer(), f.readText())
            // Only format version 1 is read back.
            if (dto.version != 1) null else dto.toAnalysis()
        } catch (_: Exception) {
            null
        }
    }

    private fun store(id: String, analysis: GameAnalysis) {
        try {
            cachedFile(id).writeText(json.encodeToString(GameReviewDto.serializer(), analysis.toDto(id)))
        } catch (_: Exception) {
            // Persistence is best-effort; the in-memory analysis is still returned to the caller.
        }
    }

    // --- The move list that identifies a game, root FEN included -------------------------

    private fun movesOf(finalState: GameState): List<String> =
        chain(finalState).drop(1).mapNotNull { it.lastMove?.toUci() }

    /**
     * The root state carries no lastMove, so its FEN is what separates games that share the same
     * move list.
     */
    private fun rootFen(finalState: GameState): String = chain(finalState).first().toFen()

    /**
     * Follows previous links back to the root, then reverses so index 0 is the starting position
     * and the last entry is finalState. A game with no moves gives a one-element list.
     */
    private fun chain(finalState: GameState): List<GameState> {
        val states = ArrayList<GameState>()
        var s: GameState? = finalState
        while (s != null) {
            states.add(s)
            s = s.previous
        }
        return states.asReversed()
    }

    private companion object {
        /** 16 bytes of the 32-byte digest give a 32-hex-char id. */
        const val ID_BYTES = 16

        /**
         * Unknown JSON fields are skipped, so files with extra keys still decode.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}

// --- DTO <-> model mapping ---

private fun GameAnalysis.toDto(id: String) = GameReviewDto(
    gameId = id,
    startFen = startFen,
    sp = sp,
    keyMomentPly = keyMomentPly,
    elapsedMs = elapsedMs,
    moves = moves.map { it.toDto() },
)

private fun AnalyzedMove.toDto() = MoveReviewDto(
    ply = ply,
    san = san,
    mover = mover.name.lowercase(),
    uci = move.toUci(),
    evalBeforeCp = evalBeforeCp,
    evalAfterCp = evalAfterCp,
    mateInAfter = mateInAfter,
    lossCp = lossCp,
    cls = classification.commentKey,
    bestUci = bestMoveUci,
    bestSan = bestMoveSan,
    pv = pv,
    comment = comment.params,
    meta = MoveMetaDto(
        isCapture = meta.isCapture,
        isCheck = meta.isCheck,
        isCastle = meta.isCastle,
        isPromotion = meta.isPromotion,
        movedPiece = meta.movedPiece.letter.uppercaseChar().toString(),
        capturedPiece = meta.capturedPiece?.letter?.uppercaseChar()?.toString(),
        materialBalanceCp = meta.materialBalanceCp,
        phase = meta.phase.name.lowercase(),
        reason = meta.reason,
    ),
)

private fun GameReviewDto.toAnalysis() = GameAnalysis(
    startFen = startFen,
    sp = sp,
    keyMomentPly = keyMomentPly,
    elapsedMs = elapsedMs,
    moves = moves.map {
        // A classification key that matches no MoveClass is read back as GOOD rather than failing
        // the whole review.
        AnalyzedMove(
            ply = it.ply,
            mover = if (it.mover == "white") Color.WHITE else Color.BLACK,
            move = Move.fromUci(it.uci),
            san = it.san,
            evalBeforeCp = it.evalBeforeCp,
            evalAfterCp = it.evalAfterCp,
            mateInAfter = it.mateInAfter,
            lossCp = it.lossCp,
            classification = MoveClass.entries.firstOrNull { c -> c.commentKey == it.cls } ?: MoveClass.GOOD,
            bestMoveUci = it.bestUci,
            bestMoveSan = it.bestSan,
            pv = it.pv,
            comment = CommentSpec(it.comment),
            meta = it.meta.toMeta(),
        )
    },
)

private fun MoveMetaDto.toMeta() = MoveMeta(
    isCapture = isCapture,
    isCheck = isCheck,
    isCastle = isCastle,
    isPromotion = isPromotion,
    movedPiece = PieceType.fromLetter(movedPiece.first()),
    capturedPiece = capturedPiece?.let { PieceType.fromLetter(it.first()) },
    materialBalanceCp = materialBalanceCp,
    phase = GamePhase.valueOf(phase.uppercase()),
    reason = reason,
)
