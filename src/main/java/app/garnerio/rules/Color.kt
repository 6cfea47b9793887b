package app.garnerio.rules

/** One of the two colors. */
enum class Color {
    WHITE, BLACK;

    val opponent: Color get() = if (this == WHITE) BLACK else WHITE

    /** Index of this color's back rank: White = 0, Black = 7. */
    val backRank: Int get() = if (this == WHITE) 0 else 7

    /** Direction pawns advance: White +1, Black -1. */
    val pawnDirection: Int get() = if (this == WHITE) 1 else -1
}
