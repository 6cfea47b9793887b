@file:JvmName("PieceTypeKt")

package app.garnerio.rules

/** Типы, в которые допустимо превращение (не пешка и не король). */
val PROMOTION_TYPES: List<PieceType> =
    listOf(PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT)
