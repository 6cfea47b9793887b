/*
 * Answers whether any piece of one colour attacks a square by looking outward from that square
 * instead of generating moves. Fixed offset tables cover knights and an adjacent king. Two
 * diagonal squares cover pawns. Rays cover rooks, bishops and queens, and each ray stops at its
 * first occupied square. Off-board coordinates read as empty, so edge squares need no special
 * case.
 */
package app.garnerio.rules

/**
 * Проверка атаки клетки.
 *
 * Никакого движка: это табличные шаблоны + проход по лучу с блокировкой.
 */
object Attacks {

    internal val KNIGHT_DELTAS =
        listOf(1 to 2, 2 to 1, 2 to -1, 1 to -2, -1 to -2, -2 to -1, -2 to 1, -1 to 2)

    internal val KING_DELTAS =
        listOf(0 to 1, 1 to 1, 1 to 0, 1 to -1, 0 to -1, -1 to -1, -1 to 0, -1 to 1)

    internal val ROOK_DIRECTIONS = listOf(0 to 1, 1 to 0, 0 to -1, -1 to 0)
    internal val BISHOP_DIRECTIONS = listOf(1 to 1, 1 to -1, -1 to -1, -1 to 1)

    /**
     * Атакована ли клетка [target] хоть одной фигурой цвета [by].
     */
    fun isAttacked(board: Board, target: Square, by: Color): Boolean {
        val file = target.file
        val rank = target.rank

        // Кони
        for ((df, dr) in KNIGHT_DELTAS) {
            val piece = pieceAt(board, file + df, rank + dr)
            if (piece?.color == by && piece.type == PieceType.KNIGHT) return true
        }

        // Король соседней клеткой
        for ((df, dr) in KING_DELTAS) {
            val piece = pieceAt(board, file + df, rank + dr)
            if (piece?.color == by && piece.type == PieceType.KING) return true
        }

        // Пешка бьёт на один ранг вперёд по своему направлению и на соседние файлы.
        val pawnSourceRank = rank - by.pawnDirection
        for (df in intArrayOf(-1, 1)) {
            val piece = pieceAt(board, file + df, pawnSourceRank)
            if (piece?.color == by && piece.type == PieceType.PAWN) return true
        }

        // Ладьи/слоны/ферзи — по лучу до первой фигуры.
        if (slides(board, target, by, ROOK_DIRECTIONS, PieceType.ROOK)) return true
        if (slides(board, target, by, BISHOP_DIRECTIONS, PieceType.BISHOP)) return true

        return false
    }

    private fun slides(
        board: Board,
        target: Square,
        by: Color,
        directions: List<Pair<Int, Int>>,
        slider: PieceType,
    ): Boolean {
        for ((df, dr) in directions) {
            var file = target.file + df
            var rank = target.rank + dr
            while (file in 0..7 && rank in 0..7) {
                val piece = board[Square.of(file, rank)]
                if (piece == null) {
                    file += df
                    rank += dr
                    continue
                }
                // Queens match on both the rook pass and the bishop pass, so one queen is found by
                // either scan. Any other piece, of either colour, ends the ray at the break.
                if (piece.color == by && (piece.type == slider || piece.type == PieceType.QUEEN)) {
                    return true
                }
                break // фигура заслонила луч
            }
        }
        return false
    }

    /**
     * The bounds check keeps Square.of from seeing coordinates outside 0..7. For example, a knight
     * offset of +2 from file 7 gives file 9, which reads as empty.
     */
    private fun pieceAt(board: Board, file: Int, rank: Int): Piece? =
        if (file !in 0..7 || rank !in 0..7) null else board[Square.of(file, rank)]
}
