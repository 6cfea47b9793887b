package app.garnerio.rules

/**
 * Ход фигуры: с какого поля куда.
 * Рокировка записывается как ход короля на поле собственной ладьи (см. [MoveGenerator.isCastling]).
 * [promotion] — фигура, в которую превращается пешка, если ход приводит её на последнюю горизонталь.
 */
data class Move(
    val from: Square,
    val to: Square,
    val promotion: PieceType? = null
) {

    /** Ход в формате UCI: `e2e4`, `e7e8q` при превращении. [Move.fromUci] обратен этому методу. */
    fun toUci(): String = from.algebraic + to.algebraic + (promotion?.letter?.toString() ?: "")

    override fun toString(): String = toUci()

    companion object {
        /** Разбирает ход из формата UCI (см. [Move.toUci]). */
        fun fromUci(text: String): Move {
            // Four characters for the two squares, plus an optional fifth for the promotion
            // letter, as in "e7e8q". Any other length throws IllegalArgumentException before
            // parsing.
            require(text.length in 4..5) { "Неверный UCI-ход: '$text'" }
            val from = Square.fromAlgebraic(text.substring(0, 2))
            val to = Square.fromAlgebraic(text.substring(2, 4))
            val promotion = if (text.length == 5) PieceType.fromLetter(text[4]) else null
            return Move(from, to, promotion)
        }
    }
}
