/*
 * Converts a FEN string into a GameState and back. parse splits on whitespace and builds the
 * board, requiring one king per color and no pawns on the edge ranks. It then reads the side to
 * move and rejects a position where the side not to move is in check. Castling and en passant are
 * checked against the board before the optional counters are filled. serialize always writes six
 * fields, takes en passant from effectiveEnPassant and writes castling as rook file letters, which
 * parse accepts again.
 */
package app.garnerio.rules

/**
 * Парсинг и сериализация позиции в формате FEN (доска, очередь хода, рокировка, en passant
 * плюс halfmove/fullmove).
 */
object Fen {

    /**
     * Разбирает FEN в [GameState].
     * Требует минимум 4 поля; счётчики halfmove/fullmove необязательны и по умолчанию 0 и 1.
     */
    fun parse(fen: String): GameState {
        // Splitting on whitespace runs tolerates repeated spaces; blank input gives a single empty
        // field and fails the count check.
        val fields = fen.trim().split(Regex("\\s+"))
        require(fields.size >= FIELD_COUNT_MIN) {
            "FEN должен содержать минимум $FIELD_COUNT_MIN поля: '$fen'"
        }

        // Validation runs before kingSquare is called below, so kingSquare only ever sees a board
        // with exactly one king per color.
        val board = parseBoard(fields[0]).also(::validateBoard)
        val sideToMove = when (fields[1]) {
            "w" -> Color.WHITE
            "b" -> Color.BLACK
            else -> throw IllegalArgumentException("Неверная очередь хода: '${fields[1]}'")
        }

        // The opponent's king must not be attacked by the mover; for example, white to move with
        // black in check is rejected.
        require(!Attacks.isAttacked(board, board.kingSquare(sideToMove.opponent), sideToMove)) {
            "Сторона не на ходу под шахом: '$fen'"
        }

        return GameState(
            board = board,
            sideToMove = sideToMove,
            castlingRights = parseCastling(fields[2], board),
            enPassantSquare = parseEnPassant(fields[3], board, sideToMove),
            halfmoveClock = parseCounter(fields.getOrNull(4), "halfmove") ?: 0,
            fullmoveNumber = parseCounter(fields.getOrNull(5), "fullmove") ?: 1,
        )
    }

    /** Сериализует [state] в полный 6-полевой FEN. */
    internal fun serialize(state: GameState): String = listOf(
        serializeBoard(state.board),
        if (state.sideToMove == Color.WHITE) "w" else "b",
        serializeCastling(state.castlingRights),
        state.effectiveEnPassant()?.algebraic ?: EMPTY_FIELD,
        state.halfmoveClock.toString(),
        state.fullmoveNumber.toString(),
    ).joinToString(" ")

    /**
     * Yields null only when the field is missing, so the caller's default applies just in that
     * case.
     */
    private fun parseCounter(field: String?, name: String): Int? = field?.let {
        val value = it.toIntOrNull()
        require(value != null && value >= 0) { "Неверный счётчик $name: '$it'" }
        value
    }

    /**
     * Базовая целостность доски: ровно по одному королю каждого цвета, пешки не на
     * крайних горизонталях.
     */
    private fun validateBoard(board: Board) {
        for (color in listOf(Color.WHITE, Color.BLACK)) {
            val kings = board.pieces(color).count { (_, piece) -> piece.type == PieceType.KING }
            require(kings == 1) { "Королей цвета $color: $kings (должен быть ровно один)" }
        }
        board.pieces().firstOrNull { (square, piece) ->
            piece.type == PieceType.PAWN && (square.rank == 0 || square.rank == 7)
        }?.let { (square, _) -> throw IllegalArgumentException("Пешка на крайней горизонтали: $square") }
    }

    /**
     * Проверяет согласованность поля en passant с расстановкой: поле и клетка позади него
     * пусты, перед ним стоит пешка соперника, только что сделавшая двойной ход.
     */
    private fun parseEnPassant(field: String, board: Board, sideToMove: Color): Square? {
        if (field == EMPTY_FIELD) return null
        val square = Square.fromAlgebraic(field)
        val pusher = sideToMove.opponent
        // The square must be the one the pusher's pawn skipped; with back rank 0 and direction +1
        // that is rank 2.
        require(square.rank == pusher.backRank + pusher.pawnDirection * 2) {
            "Поле e.p. $square на невозможной горизонтали для хода ${if (sideToMove == Color.WHITE) "белых" else "чёрных"}"
        }
        require(board[square] == null) { "Поле e.p. $square занято" }
        // Stepping back toward the pusher gives the pawn's start square, which must be empty after
        // a double move.
        require(board[Square.of(square.file, square.rank - pusher.pawnDirection)] == null) {
            "Клетка ${Square.of(square.file, square.rank - pusher.pawnDirection)} позади поля e.p. занята"
        }
        // One step forward in the pusher's direction must hold the pusher's pawn that just moved.
        val pawn = board[Square.of(square.file, square.rank + pusher.pawnDirection)]
        require(pawn != null && pawn.color == pusher && pawn.type == PieceType.PAWN) {
            "Поле e.p. $square без сдвоенной пешки соперника"
        }
        return square
    }

    // --- Доска ---

    private fun parseBoard(field: String): Board {
        val rows = field.split("/")
        require(rows.size == 8) { "Доска FEN должна содержать 8 горизонталей: '$field'" }

        var board = Board.empty()
        for ((index, row) in rows.withIndex()) {
            // Rows are listed from the top rank down, so index 0 is rank 7.
            val rank = 7 - index
            var file = 0
            for (char in row) {
                if (char.isDigit()) {
                    // A digit advances the file by its value; any overshoot is caught by the
                    // coverage check after the row.
                    file += char - '0'
                } else {
                    // Checked before placing so Square.of never receives file 8 or more.
                    require(file < 8) { "Горизонталь переполнена: '$row'" }
                    board = board.with(Square.of(file, rank), Piece.fromFenChar(char))
                    file++
                }
            }
            // Rejects rows that cover too few or too many squares; for example, "3p3" covers only
            // 7.
            require(file == 8) { "Горизонталь '$row' не покрывает 8 клеток" }
        }
        return board
    }

    private fun serializeBoard(board: Board): String =
        (7 downTo 0).joinToString("/") { rank ->
            buildString {
                // Runs of empty squares become a digit, flushed before each piece and at the end
                // of the rank, giving "8" for an empty rank and "3p4" for a lone pawn on file 3.
                var empty = 0
                for (file in 0..7) {
                    val piece = board[Square.of(file, rank)]
                    if (piece == null) {
                        empty++
                    } else {
                        if (empty > 0) {
                            append(empty)
                            empty = 0
                        }
                        append(piece.fenChar)
                    }
                }
                if (empty > 0) append(empty)
            }
        }

    // --- Рокировка ---

    /**
     * Разбирает поле рокировки. Буквы A–H задают файл ладьи напрямую,
     * K/Q находят крайнюю ладью по соответствующую сторону от короля.
     */
    private fun parseCastling(field: String, board: Board): CastlingRights {
        if (field == EMPTY_FIELD) return CastlingRights.NONE

        val rooks = mutableSetOf<Square>()
        for (char in field) {
            // Case alone decides color, so 'K', 'Q' and 'A'–'H' are white and their lowercase
            // forms black.
            val color = if (char.isUpperCase()) Color.WHITE else Color.BLACK
            val rank = color.backRank
            // Letters a–h name the rook's file on the back rank directly; k and q fall outside
            // that range and search the board instead.
            val square = when (char.lowercaseChar()) {
                in 'a'..'h' -> Square.of(char.lowercaseChar() - 'a', rank)
                'k' -> outermostRook(board, color, kingside = true)
                'q' -> outermostRook(board, color, kingside = false)
                else -> throw IllegalArgumentException("Неверный символ рокировки: '$char'")
            }
            val rook = board[square]
            require(rook != null && rook.color == color && rook.type == PieceType.ROOK) {
                "Право рокировки '$char' указывает на клетку $square без ладьи"
            }
            // A set absorbs repeats, so "KK" stores a single rook.
            rooks.add(square)
        }
        return CastlingRights(rooks)
    }

    /** Крайняя ладья цвета по указанную сторону от короля (для K/Q). */
    private fun outermostRook(board: Board, color: Color, kingside: Boolean): Square {
        val rank = color.backRank
        val kingFile = board.kingSquare(color).file
        // Kingside scans from file 7 inward and queenside from file 0 upward, so the first rook
        // found is the outermost; with the king on 4 and rooks on 5 and 7, K picks 7.
        val files = if (kingside) (kingFile + 1..7) else (0 until kingFile)
        for (file in (if (kingside) files.reversed() else files)) {
            val piece = board[Square.of(file, rank)]
            if (piece != null && piece.color == color && piece.type == PieceType.ROOK) {
                return Square.of(file, rank)
            }
        }
        throw IllegalArgumentException("Не найдена ладья для права рокировки ${if (kingside) "K" else "Q"}")
    }

    private fun serializeCastling(rights: CastlingRights): String {
        if (rights.isEmpty) return EMPTY_FIELD
        // Rights are always written as file letters in descending order, never as K/Q; white rooks
        // on files 7 and 0 give "HA".
        val white = rights.forColor(Color.WHITE).map { it.file }.sortedDescending()
            .joinToString("") { (it + 'A'.code).toChar().toString() }
        val black = rights.forColor(Color.BLACK).map { it.file }.sortedDescending()
            .joinToString("") { (it + 'a'.code).toChar().toString() }
        return white + black
    }

    /**
     * Board, side to move, castling and en passant are mandatory; both counters are optional.
     */
    private const val FIELD_COUNT_MIN = 4
    private const val EMPTY_FIELD = "-"
}
