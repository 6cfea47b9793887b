/*
 * Produces the legal moves of the side to move and applies a move to a board. Each piece's
 * pseudo-legal moves are collected into one list, then each is played with applyToBoard and kept
 * only if the mover's king is not attacked afterwards. Castling is added after that filter and
 * does its own checks. Castling is encoded as the king moving onto its own rook's square.
 * isCastling, isCapture, applyToBoard and visualsOf recognise it from that shape, so they must see
 * the board from before the move.
 */
package app.garnerio.rules

/**
 * Генератор легальных ходов и применение ходов к доске.
 */
object MoveGenerator {

    /**
     * Все легальные ходы стороны, чья очередь, в позиции [state] — псевдолегальные ходы всех фигур
     * стороны, отфильтрованные по «не оставляет ли король стороны под шахом», плюс рокировки.
     */
    fun legalMoves(state: GameState): List<Move> {
        val side = state.sideToMove
        val pseudo = ArrayList<Move>()
        for ((square, piece) in state.board.pieces(side)) {
            when (piece.type) {
                PieceType.PAWN -> pawnMoves(state, square, pseudo)
                PieceType.KNIGHT -> jumpMoves(state, square, Attacks.KNIGHT_DELTAS, pseudo)
                PieceType.KING -> jumpMoves(state, square, Attacks.KING_DELTAS, pseudo)
                PieceType.BISHOP -> slideMoves(state, square, Attacks.BISHOP_DIRECTIONS, pseudo)
                PieceType.ROOK -> slideMoves(state, square, Attacks.ROOK_DIRECTIONS, pseudo)
                // A queen's moves are the union of the rook rays and the bishop rays from the same
                // square.
                PieceType.QUEEN -> {
                    slideMoves(state, square, Attacks.ROOK_DIRECTIONS, pseudo)
                    slideMoves(state, square, Attacks.BISHOP_DIRECTIONS, pseudo)
                }
            }
        }
        val legal = ArrayList<Move>()
        // Every pseudo-legal move is played on a fresh board from applyToBoard, so pins, moving
        // into check and en passant exposures are all handled in one place.
        for (move in pseudo) {
            if (isKingSafeAfter(state, move)) {
                legal += move
            }
        }
        // Castling is not in the pseudo list because jumpMoves never targets a friendly piece. It
        // also bypasses isKingSafeAfter because castlingMoves checks the king's start, path and
        // destination itself.
        castlingMoves(state, legal)
        return legal
    }

    /**
     * Является ли [move] рокировкой на [board] — король идёт на поле собственной ладьи.
     * Возвращает `false`, если на `move.from` или `move.to` нет фигуры.
     */
    fun isCastling(board: Board, move: Move): Boolean {
        val moving = board[move.from] ?: return false
        val target = board[move.to] ?: return false
        // Ordinary moves never land on a friendly piece, so a king landing on its own rook can
        // only be castling.
        return moving.type == PieceType.KING && target.color == moving.color && target.type == PieceType.ROOK
    }

    /** Является ли [move] взятием — фигура на [Move.to] (обычное взятие) или пешка со взятием на проходе. */
    fun isCapture(state: GameState, move: Move): Boolean {
        if (isCastling(state.board, move)) return false
        if (state.board[move.to] != null) return true
        val pawn = state.board[move.from]
        // An en passant capture lands on an empty square, so it is recognised only by a pawn
        // reaching the en passant square.
        return pawn?.type == PieceType.PAWN && move.to == state.enPassantSquare
    }

    /**
     * Возвращает доску после применения [move]: снимает фигуру с [Move.from], снимает пропущенную пешку
     * при взятии на проходе, переносит ладью при рокировке, превращает пешку, дошедшую до последней
     * горизонтали (`move.promotion != null`).
     */
    fun applyToBoard(board: Board, move: Move, epSquare: Square?): Board {
        val moving = board[move.from] ?: throw IllegalArgumentException("Нет фигуры на ${move.from}")
        return if (isCastling(board, move)) {
            // The side is taken from the rook's file relative to the king, not from fixed squares.
            // Example: king e1 (file 4), rook h1 (file 7) gives kingside, so the king goes to g1
            // (6) and the rook to f1 (5).
            val kingside = move.to.file > move.from.file
            val rank = move.from.rank
            val kingTo = Square.of(if (kingside) KING_TO_FILE_KINGSIDE else KING_TO_FILE_QUEENSIDE, rank)
            val rookFrom = move.to
            val rookTo = Square.of(if (kingside) ROOK_TO_FILE_KINGSIDE else ROOK_TO_FILE_QUEENSIDE, rank)
            val rook = requireNotNull(board[rookFrom])
            // Both origin squares are cleared before the pieces are placed. A destination may
            // equal the other piece's origin, for example a king starting on f1 while the rook
            // lands on f1, and clearing afterwards would erase a placed piece.
            board.edit { squares ->
                squares[move.from] = null
                squares[rookFrom] = null
                squares[kingTo] = moving
                squares[rookTo] = rook
            }
        } else {
            board.edit { squares ->
                squares[move.from] = null
                val isEnPassantCapture =
                    moving.type == PieceType.PAWN && move.to == epSquare && squares[move.to] == null
                if (isEnPassantCapture) {
                    // The captured pawn stands on the destination file and the mover's starting
                    // rank. Example: white e5 takes on d6, so d5 is cleared.
                    squares[Square.of(move.to.file, move.from.rank)] = null
                }
                val promoted = move.promotion
                squares[move.to] = if (promoted != null) Piece.of(moving.color, promoted) else moving
            }
        }
    }

    /**
     * Визуальные переносы фигур для хода [move]: обычно одна пара (from, to), но рокировка
     * сдвигает сразу обе фигуры (король и ладью) и возвращает обе пары. Вызывать на доске до хода —
     * тогда по [Move.to] можно отличить рокировку (там стоит собственная ладья).
     */
    fun visualsOf(board: Board, move: Move): List<Pair<Square, Square>> {
        if (!isCastling(board, move)) {
            return listOf(move.from to move.to)
        }
        val kingside = move.to.file > move.from.file
        val rank = move.from.rank
        val kingTo = Square.of(if (kingside) KING_TO_FILE_KINGSIDE else KING_TO_FILE_QUEENSIDE, rank)
        val rookTo = Square.of(if (kingside) ROOK_TO_FILE_KINGSIDE else ROOK_TO_FILE_QUEENSIDE, rank)
        return listOf(move.from to kingTo, move.to to rookTo)
    }

    /**
     * The king square is looked up on the new board, so king moves are checked on their
     * destination.
     */
    private fun isKingSafeAfter(state: GameState, move: Move): Boolean {
        val mover = state.sideToMove
        val newBoard = applyToBoard(state.board, move, state.enPassantSquare)
        return !Attacks.isAttacked(newBoard, newBoard.kingSquare(mover), mover.opponent)
    }

    private fun pawnMoves(state: GameState, from: Square, out: MutableList<Move>) {
        val color = state.sideToMove
        val board = state.board
        val dir = color.pawnDirection
        // Ranks are zero-based, so 1 and 6 are the second and seventh ranks.
        val startRank = if (color == Color.WHITE) 1 else 6
        val promoRank = color.opponent.backRank
        // The double step is nested inside the empty single-step check, so a blocked pawn cannot
        // jump. From the start rank the double step cannot reach the promotion rank, so it is
        // added without addPawnMove.
        squareOrNull(from.file, from.rank + dir)?.let { oneForward ->
            if (board[oneForward] == null) {
                addPawnMove(from, oneForward, promoRank, out)
                if (from.rank == startRank) {
                    val twoForward = Square.of(from.file, from.rank + 2 * dir)
                    if (board[twoForward] == null) {
                        out += Move(from, twoForward)
                    }
                }
            }
        }
        for (df in intArrayOf(-1, 1)) {
            val target = squareOrNull(from.file + df, from.rank + dir) ?: continue
            val occupant = board[target]
            when {
                occupant != null && occupant.color != color ->
                    addPawnMove(from, target, promoRank, out)

                // En passant is accepted only onto an empty diagonal square equal to the state's
                // en passant square. Its legality is left to isKingSafeAfter.
                occupant == null && target == state.enPassantSquare ->
                    out += Move(from, target)
            }
        }
    }

    /** Добавляет ход пешки на [to]: на горизонтали превращения — по ходу на каждый из [PROMOTION_TYPES], иначе обычный. */
    private fun addPawnMove(from: Square, to: Square, promoRank: Int, out: MutableList<Move>) {
        // A move onto the promotion rank is never added without a promotion piece; one move is
        // added for each type.
        if (to.rank == promoRank) {
            for (type in PROMOTION_TYPES) {
                out += Move(from, to, type)
            }
        } else {
            out += Move(from, to)
        }
    }

    private fun jumpMoves(state: GameState, from: Square, deltas: List<Pair<Int, Int>>, out: MutableList<Move>) {
        for ((df, dr) in deltas) {
            val target = squareOrNull(from.file + df, from.rank + dr) ?: continue
            // The target is accepted if it is empty or holds an enemy piece, since a null color
            // differs from the side to move.
            if (state.board[target]?.color != state.sideToMove) {
                out += Move(from, target)
            }
        }
    }

    private fun slideMoves(state: GameState, from: Square, directions: List<Pair<Int, Int>>, out: MutableList<Move>) {
        for ((df, dr) in directions) {
            var f = from.file + df
            var r = from.rank + dr
            // The ray ends at the board edge or at the first occupied square. An enemy piece there
            // is included as a capture, a friendly one is not.
            while (f in 0..7 && r in 0..7) {
                val target = Square.of(f, r)
                val occupant = state.board[target]
                if (occupant == null) {
                    out += Move(from, target)
                } else {
                    if (occupant.color != state.sideToMove) {
                        out += Move(from, target)
                    }
                    break
                }
                f += df
                r += dr
            }
        }
    }

    private fun castlingMoves(state: GameState, out: MutableList<Move>) {
        val mover = state.sideToMove
        val board = state.board
        val king = board.kingSquare(mover)
        val rank = mover.backRank
        // A king off its back rank cannot castle, whatever rights remain.
        if (king.rank != rank) return
        // Castling rights are stored as rook squares, so each entry is checked against the board
        // before use.
        for (rookFrom in state.castlingRights.forColor(mover)) {
            val rook = board[rookFrom]
            if (rook == null || rook.color != mover || rook.type != PieceType.ROOK) continue
            val kingside = rookFrom.file > king.file
            val kingTo = Square.of(if (kingside) KING_TO_FILE_KINGSIDE else KING_TO_FILE_QUEENSIDE, rank)
            val rookTo = Square.of(if (kingside) ROOK_TO_FILE_KINGSIDE else ROOK_TO_FILE_QUEENSIDE, rank)
            // The king's span and the rook's span must be empty apart from the king and the rook
            // themselves, which may sit inside each other's span.
            if (!pathClear(board, king, rookFrom, king.file, kingTo.file, rank)) continue
            if (!pathClear(board, king, rookFrom, rookFrom.file, rookTo.file, rank)) continue
            if (Attacks.isAttacked(board, king, mover.opponent)) continue
            if (!kingPathSafe(board, king, kingTo, mover)) continue
            val m = Move(king, rookFrom)
            // The destination is tested on the board after castling, where the king and rook have
            // moved. The en passant square does not matter for castling, so null is passed.
            val after = applyToBoard(board, m, null)
            if (!Attacks.isAttacked(after, kingTo, mover.opponent)) {
                out += m
            }
        }
    }

    private fun pathClear(board: Board, king: Square, rook: Square, fromFile: Int, toFile: Int, rank: Int): Boolean {
        // The range is inclusive and works in either direction. Example: queenside king e1 to c1
        // checks files 2 to 4.
        for (f in minOf(fromFile, toFile)..maxOf(fromFile, toFile)) {
            val sq = Square.of(f, rank)
            if (sq != king && sq != rook && board[sq] != null) return false
        }
        return true
    }

    private fun kingPathSafe(board: Board, from: Square, to: Square, mover: Color): Boolean {
        // Only squares strictly between from and to are tested here. The start and the destination
        // are checked by the caller.
        if (from.file == to.file) return true
        val step = if (to.file > from.file) 1 else -1
        var f = from.file + step
        while (f != to.file) {
            if (Attacks.isAttacked(board, Square.of(f, from.rank), mover.opponent)) return false
            f += step
        }
        return true
    }

    private fun squareOrNull(file: Int, rank: Int): Square? =
        if (file in 0..7 && rank in 0..7) Square.of(file, rank) else null

    /**
     * Zero-based files: g is 6, f is 5, c is 2 and d is 3.
     */
    private const val KING_TO_FILE_KINGSIDE = 6
    private const val ROOK_TO_FILE_KINGSIDE = 5
    private const val KING_TO_FILE_QUEENSIDE = 2
    private const val ROOK_TO_FILE_QUEENSIDE = 3
}
