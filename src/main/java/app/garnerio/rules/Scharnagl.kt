package app.garnerio.rules

/**
 * Нумерация Шарнагля SP 0..959 → расстановка задней линии слева направо.
 *
 * Алгоритм:
 *  - SP mod 4: светлопольный слон (вертикали b, d, f, h);
 *  - далее mod 4: тёмнопольный слон (вертикали a, c, e, g);
 *  - далее mod 6: ферзь на свободную клетку с этим индексом;
 *  - остаток 0..9: пара коней из таблицы [KNIGHT_PAIRS];
 *  - три оставшиеся клетки слева направо — ладья, король, ладья.
 */
object Scharnagl {

    /** 10 пар (i,j), i<j: расстановка двух коней по пяти свободным клеткам. */
    private val KNIGHT_PAIRS: List<Pair<Int, Int>> = listOf(
        0 to 1, 0 to 2, 0 to 3, 0 to 4,
        1 to 2, 1 to 3, 1 to 4,
        2 to 3, 2 to 4,
        3 to 4,
    )

    /** Расстановка задней линии (a..h) для [sp], 0..959 → список из 8 типов фигур. */
    fun arrangement(sp: Int): List<PieceType> {
        require(Chess960.isValidSp(sp)) { "Номер SP вне диапазона 0..959: $sp" }
        val files = arrayOfNulls<PieceType>(8)

        // Odd indices (b, d, f, h) hold the light-square bishop and even indices the dark one.
        // Example: SP 518 gives light bishop f, dark bishop c, queen on free square 2 (d) and
        // knight pair 5 (1,3) on g and b, which is RNBQKBNR.
        val b = sp % 4
        var rest = sp / 4
        files[b * 2 + 1] = PieceType.BISHOP
        val a = rest % 4
        rest /= 4
        files[a * 2] = PieceType.BISHOP

        val c = rest % 6
        rest /= 6

        placeAtFreeIndex(files, c, PieceType.QUEEN)
        // After dividing by 4, 4 and 6, rest is 0..9 for any valid SP.
        val (k1, k2) = KNIGHT_PAIRS[rest]
        // The higher index goes first so that placing the lower knight does not shift its
        // free-square count.
        placeAtFreeIndex(files, k2, PieceType.KNIGHT) // старший индекс первым
        placeAtFreeIndex(files, k1, PieceType.KNIGHT)
        for (type in listOf(PieceType.ROOK, PieceType.KING, PieceType.ROOK)) {
            // Filling the leftmost free square each time puts the king between the two rooks.
            placeAtFreeIndex(files, 0, type)
        }

        // Exactly eight squares are filled, so no null can remain here.
        return files.map { requireNotNull(it) }
    }

    /** Размещает [type] в [freeIndex]-ю слева направо свободную клетку. */
    private fun placeAtFreeIndex(files: Array<PieceType?>, freeIndex: Int, type: PieceType) {
        var remaining = freeIndex
        for (i in files.indices) {
            if (files[i] == null) {
                if (remaining == 0) {
                    files[i] = type
                    return
                }
                remaining--
            }
        }
        // Недостижимо для допустимого sp; защита от дефекта алгоритма.
        error("Нет свободной клетки с индексом $freeIndex")
    }

    /** Начальная FEN для [sp] с правами рокировки обеих ладей (буквы вертикалей ладей). */
    fun startingFen(sp: Int): String {
        val back = arrangement(sp)
        val black = back.joinToString("") { it.letter.toString() }
        val white = black.uppercase()
        val rookFiles = back.indices.filter { back[it] == PieceType.ROOK }
        // Castling rights use rook file letters, White first and the h-side rook first; SP 518
        // gives "HAha".
        val castling = rookFiles.sortedDescending().joinToString("") { ('A' + it).toString() } +
            rookFiles.sortedDescending().joinToString("") { ('a' + it).toString() }
        return "$black/pppppppp/8/8/8/8/PPPPPPPP/$white w $castling - 0 1"
    }

    /** Начальное состояние партии для [sp]. */
    fun initialState(sp: Int): GameState = Fen.parse(startingFen(sp))
}
