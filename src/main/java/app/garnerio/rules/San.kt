package app.garnerio.rules

/**
 * Генерация SAN (Standard Algebraic Notation) для хода.
 *
 * Castling → `O-O` / `O-O-O`. Обычный ход → буква фигуры (пешка без буквы), disambiguation,
 * `x` при взятии (пешка добавляет исходную вертикаль), `=X` при превращении и суффикс `+`/`#`
 * по итогу хода.
 */
object San {
    fun of(state: GameState, move: Move): String {
        // Disambiguation and the suffix are worked out from legalMoves and play(move), so only
        // legal moves are accepted.
        require(move in state.legalMoves) { "Нелегальный ход для SAN: $move" }
        val piece = requireNotNull(state.board[move.from])
        val body = if (MoveGenerator.isCastling(state.board, move)) {
            // Kingside or queenside is judged only by whether the target file lies right of the
            // origin file.
            if (move.to.file > move.from.file) "O-O" else "O-O-O"
        } else {
            regularSan(state, move, piece)
        }
        return body + suffix(state.play(move))
    }

    private fun regularSan(state: GameState, move: Move, piece: Piece): String {
        val sb = StringBuilder()
        val capture = MoveGenerator.isCapture(state, move)
        if (piece.type == PieceType.PAWN) {
            // Пешка: при взятии — вертикаль исхода + 'x'; без буквы фигуры.
            if (capture) sb.append(move.from.algebraic[0]).append('x')
        } else {
            sb.append(piece.type.letter.uppercaseChar())
            sb.append(disambiguation(state, move, piece))
            if (capture) sb.append('x')
        }
        sb.append(move.to.algebraic)
        move.promotion?.let { sb.append('=').append(it.letter.uppercaseChar()) }
        return sb.toString()
    }

    /**
     * Disambiguation для неединственной фигуры: если другая такая же фигура может пойти на
     * [move.to], добавляем вертикаль (если уникальна по файлу), иначе горизонталь, иначе обе.
     */
    private fun disambiguation(state: GameState, move: Move, piece: Piece): String {
        // Only pieces of the same type count as rivals, and only legal moves to the same target
        // square.
        val rivals = state.legalMoves.filter { other ->
            other.to == move.to && other.from != move.from &&
                state.board[other.from]?.type == piece.type
        }
        if (rivals.isEmpty()) return ""
        val sameFile = rivals.any { it.from.file == move.from.file }
        val sameRank = rivals.any { it.from.rank == move.from.rank }
        // Example: knights on b1 and f1 can both reach d2, so this gives "Nbd2". Rooks on a1 and
        // a5 can both reach a3, so this gives "R1a3".
        return when {
            !sameFile -> move.from.algebraic[0].toString()
            !sameRank -> move.from.algebraic[1].toString()
            else -> move.from.algebraic
        }
    }

    private fun suffix(after: GameState): String = when {
        // Mate is tested first, so a mating move gets only "#" and never "+#".
        after.status.reason == GameEndReason.CHECKMATE -> "#"
        after.isInCheck -> "+"
        else -> ""
    }
}
