package app.garnerio.rules

/** Фигура с цветом. Иммутабельна. */
data class Piece(val color: Color, val type: PieceType) {

    /** Буква FEN: заглавная для белых, строчная для чёрных. */
    val fenChar: Char
        get() = if (color == Color.WHITE) type.letter.uppercaseChar() else type.letter

    companion object {
        // 12 фигур — переиспользуем, чтобы не плодить объекты.
        private val cache: Map<Pair<Color, PieceType>, Piece> = Color.entries
            .flatMap { c -> PieceType.entries.map { t -> (c to t) to Piece(c, t) } }
            .toMap()

        /**
         * The cache holds every color/type pair, so getValue never throws, and equal pieces share
         * one instance.
         */
        fun of(color: Color, type: PieceType): Piece = cache.getValue(color to type)

        /** Парсинг одного символа FEN (заглавная = белая). */
        fun fromFenChar(c: Char): Piece {
            // Any character that is not uppercase, digits included, counts as black; fromLetter
            // then rejects unknown letters.
            val color = if (c.isUpperCase()) Color.WHITE else Color.BLACK
            return of(color, PieceType.fromLetter(c))
        }
    }
}
