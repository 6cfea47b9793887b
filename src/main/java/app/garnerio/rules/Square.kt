package app.garnerio.rules

/**
 * Клетка доски: [index] от 0 (a1) до 63 (h8), по горизонталям снизу вверх.
 */
data class Square(val index: Int) {
    init {
        require(index in 0..63) { "Нет клетки с индексом $index" }
    }

    /** Вертикаль 0..7 (a..h). */
    val file: Int get() = index % 8

    /** Горизонталь 0..7 (1..8). */
    val rank: Int get() = index / 8

    /** Запись вида `e4`. */
    val algebraic: String get() = "${'a' + file}${rank + 1}"

    override fun toString(): String = algebraic

    companion object {
        fun of(file: Int, rank: Int): Square {
            require(file in 0..7 && rank in 0..7) { "Нет клетки ($file, $rank)" }
            return Square(rank * 8 + file)
        }

        /** Разбирает запись вида `e4`; иное — IllegalArgumentException. */
        fun fromAlgebraic(text: String): Square {
            require(text.length == 2) { "Неверная клетка: '$text'" }
            return of(text[0] - 'a', text[1] - '1')
        }
    }
}

internal operator fun Array<Piece?>.get(square: Square): Piece? = this[square.index]

internal operator fun Array<Piece?>.set(square: Square, piece: Piece?) {
    this[square.index] = piece
}
