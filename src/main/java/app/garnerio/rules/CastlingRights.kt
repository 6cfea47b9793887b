package app.garnerio.rules

/**
 * Права на рокировку: клетки ладей, с которыми она ещё возможна.
 */
data class CastlingRights(val rookSquares: Set<Square>) {

    /**
     * Keeps only rook squares on this colour's back rank, in the set's original order.
     */
    fun forColor(color: Color): Set<Square> =
        rookSquares.filterTo(LinkedHashSet()) { it.rank == color.backRank }

    /** Права без клетки [square]. */
    fun without(square: Square): CastlingRights =
        if (square in rookSquares) CastlingRights(rookSquares - square) else this

    /** Права без клеток на задней линии цвета [color]. */
    fun withoutColor(color: Color): CastlingRights {
        val remaining = rookSquares.filterNotTo(LinkedHashSet()) { it.rank == color.backRank }
        // Returns this same instance when nothing was removed.
        return if (remaining.size == rookSquares.size) this else CastlingRights(remaining)
    }

    val isEmpty: Boolean get() = rookSquares.isEmpty()

    companion object {
        val NONE = CastlingRights(emptySet())
    }
}
