package app.garnerio.rules

/** Тип фигуры. [letter] — строчная буква для FEN и SAN. */
enum class PieceType(val letter: Char) {
    /**
     * Letters must stay lowercase, because fromLetter lowercases its input and fenChar uppercases
     * for White.
     */
    PAWN('p'),
    KNIGHT('n'),
    BISHOP('b'),
    ROOK('r'),
    QUEEN('q'),
    KING('k');

    companion object {
        /** Парсинг буквы FEN без учёта регистра: 'K' и 'k' → KING. */
        fun fromLetter(letter: Char): PieceType =
            entries.firstOrNull { it.letter == letter.lowercaseChar() }
                ?: throw IllegalArgumentException("Неизвестная фигура: '$letter'")
    }
}
