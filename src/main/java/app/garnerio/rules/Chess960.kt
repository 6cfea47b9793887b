package app.garnerio.rules

/**
 * Стартовые позиции Chess960 (SP 0..959).
 *
 * Реализовано Скарнагль-декодером, см. [Scharnagl].
 */
object Chess960 {
    /** Номер классической расстановки. */
    const val CLASSIC_SP = 518

    /**
     * Valid numbers run 0 to 959, matching POSITION_COUNT, so 960 is out of range.
     */
    internal val SP_RANGE = 0 until 960
    const val POSITION_COUNT = 960

    fun isValidSp(sp: Int): Boolean = sp in SP_RANGE

    /** FEN стартовой позиции [sp]. */
    fun spToStartingFen(sp: Int): String = Scharnagl.startingFen(sp)

    fun initialPosition(sp: Int): GameState = Scharnagl.initialState(sp)

    fun startingArrangement(sp: Int): List<PieceType> = Scharnagl.arrangement(sp)
}
