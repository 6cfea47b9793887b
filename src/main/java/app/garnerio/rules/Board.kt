/*
 * Holds one position as 64 nullable cells indexed by Square.index. with and edit write only to a
 * fresh copy, leaving the receiver unchanged, and the query methods scan the array in index order.
 */
package app.garnerio.rules

/**
 * Доска: неизменяемый массив из 64 клеток.
 */
class Board(private val squares: Array<Piece?>) {
    init {
        require(squares.size == 64) { "Доска должна содержать 64 клетки" }
    }

    operator fun get(square: Square): Piece? = squares[square.index]

    /**
     * Each call copies all 64 cells. Several changes should go through edit so they share one
     * copy.
     */
    fun with(square: Square, piece: Piece?): Board =
        squares.copyOf().also { it[square.index] = piece }.let(::Board)

    /** Применяет все изменения к одной копии доски. */
    internal fun edit(block: (Array<Piece?>) -> Unit): Board =
        squares.copyOf().also(block).let(::Board)

    /** Положение короля цвета [color]; если короля нет — исключение. */
    fun kingSquare(color: Color): Square =
        squares.indices
            .firstOrNull { squares[it]?.let { p -> p.type == PieceType.KING && p.color == color } == true }
            ?.let(::Square)
            ?: error("На доске нет короля цвета $color")

    /** Все занятые клетки. */
    fun pieces(): List<Pair<Square, Piece>> =
        squares.indices.mapNotNull { index -> squares[index]?.let { piece -> Square(index) to piece } }

    fun pieces(color: Color): List<Pair<Square, Piece>> =
        pieces().filter { it.second.color == color }

    /**
     * contentEquals compares cell by cell, so separately built boards with the same layout are
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is Board && squares.contentEquals(other.squares)
    override fun hashCode(): Int = squares.contentHashCode()

    companion object {
        internal fun empty(): Board = Board(arrayOfNulls(64))
    }
}
