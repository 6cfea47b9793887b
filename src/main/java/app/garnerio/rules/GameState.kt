package app.garnerio.rules

import kotlin.math.abs

/**
 * Полное состояние позиции: доска, чей ход, права рокировки, поле взятия на проходе,
 * счётчики ничьей, указатель на предыдущий узел (для повторений) и кэш вычислений.
 */
class GameState(
    val board: Board,
    val sideToMove: Color,
    val castlingRights: CastlingRights,
    /** Поле, "проеденное" последним ходом пешки на два поля (цель взятия на проходе), либо null. */
    val enPassantSquare: Square?,
    /** Полуходы с последнего хода пешкой или взятия (правило 50 ходов). */
    val halfmoveClock: Int,
    /** Номер полного хода; увеличивается после хода чёрных. */
    val fullmoveNumber: Int,
    /** Предыдущий узел — для счёта повторений. null у начальной позиции. */
    val previous: GameState? = null,
    /** Ход, которым получена эта позиция (null у корня). */
    val lastMove: Move? = null,
    /** Был ли последний ход "необратимым" — обрезает цепочку повторений. */
    val lastMoveIrreversible: Boolean = true,
) {
    /** Лениво вычисляемые производные свойства позиции. */
    val legalMoves: List<Move> by lazy { MoveGenerator.legalMoves(this) }
    val isInCheck: Boolean by lazy {
        Attacks.isAttacked(board, board.kingSquare(sideToMove), sideToMove.opponent)
    }
    val status: GameStatus by lazy {
        // No legal moves is checked first, so mate or stalemate wins over any draw rule that also
        // holds.
        if (legalMoves.isEmpty()) {
            if (isInCheck) GameStatus.win(sideToMove.opponent) else GameStatus.draw(GameEndReason.STALEMATE)
        } else if (isInsufficientMaterial()) {
            GameStatus.draw(GameEndReason.INSUFFICIENT_MATERIAL)
        } else if (halfmoveClock >= SEVENTY_FIVE_MOVES_HALFMOVES) {
            GameStatus.draw(GameEndReason.SEVENTY_FIVE_MOVES)
        } else if (repetitionCount() >= FIVEFOLD) {
            GameStatus.draw(GameEndReason.FIVEFOLD_REPETITION)
        } else {
            GameStatus.ONGOING
        }
    }

    /** Применить ход и вернуть новое состояние. Ход должен быть из [legalMoves]. */
    fun play(move: Move): GameState {
        val mover = sideToMove
        val piece = board.get(move.from) ?: throw IllegalArgumentException("Нет фигуры на ${move.from}")
        require(piece.color == mover) { "Ход не той стороны: $move" }
        val castling = MoveGenerator.isCastling(board, move)
        val capture = MoveGenerator.isCapture(this, move)
        val pawnMove = piece.type == PieceType.PAWN

        val newBoard = MoveGenerator.applyToBoard(board, move, enPassantSquare)

        var rights = castlingRights
        // A king move drops both of the mover's rights; passing both move ends also drops a right
        // when a rook leaves or is captured on its square.
        if (piece.type == PieceType.KING) rights = rights.withoutColor(mover)
        rights = rights.without(move.from).without(move.to)

        // The target is the midpoint square, e.g. a push from rank 1 to rank 3 sets rank 2.
        val newEp = if (pawnMove && !castling && abs(move.to.rank - move.from.rank) == 2) {
            Square.of(move.from.file, (move.from.rank + move.to.rank) / 2)
        } else null

        return GameState(
            board = newBoard,
            sideToMove = mover.opponent,
            castlingRights = rights,
            enPassantSquare = newEp,
            halfmoveClock = if (pawnMove || capture) 0 else halfmoveClock + 1,
            fullmoveNumber = if (mover == Color.BLACK) fullmoveNumber + 1 else fullmoveNumber,
            previous = this,
            lastMove = move,
            lastMoveIrreversible = pawnMove || capture || castling || rights != castlingRights,
        )
    }

    /** Безопасное воспроизведение хода — null, если ход нелегален в этой позиции. */
    fun tryPlay(move: Move): GameState? =
        if (legalMoves.contains(move)) play(move) else null

    fun isAttackedBy(square: Square, by: Color): Boolean = Attacks.isAttacked(board, square, by)

    fun isCapture(move: Move): Boolean = MoveGenerator.isCapture(this, move)

    fun isCastlingMove(move: Move): Boolean = MoveGenerator.isCastling(board, move)

    /** Визуальные перемещения фигур (откуда, куда) для хода. */
    fun moveVisuals(move: Move): List<Pair<Square, Square>> =
        MoveGenerator.visualsOf(board, move)

    /** Можно ли по правилам заявить ничью (75 ходов/пятикратное можно только автоматически). */
    val canClaimDraw: Boolean
        get() {
            val s = status
            // A draw can be claimed only while the game is not already over.
            if (s.isOver) return false
            return halfmoveClock >= FIFTY_MOVES_HALFMOVES || repetitionCount() >= THREEFOLD
        }

    /** Сколько раз текущая позиция встретилась в этой партии (включая саму себя). */
    fun repetitionCount(): Int {
        // After an irreversible move no earlier position can match, so the search is skipped.
        if (lastMoveIrreversible && previous != null) return 1
        var count = 1
        var node = previous
        while (node != null) {
            // The node is compared before the break, because the node reached by an irreversible
            // move can still match.
            if (samePosition(node)) count++
            if (node.lastMoveIrreversible) break
            node = node.previous
        }
        return count
    }

    fun samePosition(other: GameState): Boolean =
        sideToMove == other.sideToMove &&
            castlingRights == other.castlingRights &&
            effectiveEnPassant() == other.effectiveEnPassant() &&
            board == other.board

    /** Цель взятия на проходе считается значимой, только если рядом есть пешка, способная её взять. */
    internal fun effectiveEnPassant(): Square? {
        val ep = enPassantSquare ?: return null
        // The rank the capturing pawn stands on, one step behind the target in the mover's pawn
        // direction.
        val captureRank = ep.rank - sideToMove.pawnDirection
        for (df in intArrayOf(-1, 1)) {
            val from = ep.file + df
            // Skips neighbours off the a–h edge, so Square.of gets only files 0..7.
            if (from !in 0..7) continue
            val piece = board.get(Square.of(from, captureRank))
            if (piece != null && piece.color == sideToMove && piece.type == PieceType.PAWN) return ep
        }
        return null
    }

    /** Недостаточно материала: кроме королей только лёгкие фигуры, которыми нельзя поставить мат. */
    private fun isInsufficientMaterial(): Boolean {
        val others = board.pieces().filter { it.second.type != PieceType.KING }
        if (others.any { it.second.type !in MINOR_TYPES }) return false
        // Король против короля и короля с одной лёгкой фигурой — всегда ничья.
        if (others.size <= 1) return true
        // Нет коней; слоны стоят только на одном цвете полей.
        if (others.any { it.second.type == PieceType.KNIGHT }) return false
        // Square colour parity: (0,0) gives 0 and (1,0) gives 1; bishops all on one parity cannot
        // mate.
        val squareColors = others.map { (sq, _) -> (sq.file + sq.rank) % 2 }.toSet()
        return squareColors.size == 1
    }

    fun toFen(): String = Fen.serialize(this)

    override fun toString(): String = toFen()

    companion object {
        private val MINOR_TYPES = setOf(PieceType.KNIGHT, PieceType.BISHOP)
        const val FIVEFOLD = 5
        const val THREEFOLD = 3
        const val FIFTY_MOVES_HALFMOVES = 100
        const val SEVENTY_FIVE_MOVES_HALFMOVES = 150

        /** Начальная позиция по номеру Шарнагля. */
        fun initial(scharnaglIndex: Int): GameState = Scharnagl.initialState(scharnaglIndex)

        /** Разбор позиции из FEN. */
        fun fromFen(fen: String): GameState = Fen.parse(fen)
    }
}
