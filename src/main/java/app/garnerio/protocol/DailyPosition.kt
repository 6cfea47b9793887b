/*
 * Maps an epoch day to a number in 0..959 by a fixed arithmetic hash, so the same day always
 * yields the same number.
 */
package app.garnerio.protocol

/**
 * Deterministic daily-position derivation from an epoch day.
 */
object DailyPosition {

    private const val HASH_MULTIPLIER = 1103515245L
    private const val HASH_INCREMENT = 12345L
    private const val HASH_SHIFT = 16
    private const val SP_COUNT = 960L

    fun spForEpochDay(epochDay: Long): Int {
        val raw = epochDay * HASH_MULTIPLIER + HASH_INCREMENT
        val shifted = raw xor (raw shr HASH_SHIFT)
        // Kotlin's % keeps the sign, so adding SP_COUNT lifts negative values into 0..959; for
        // example, epoch day 0 gives 12345, and 12345 % 960 is 825.
        return (((shifted % SP_COUNT) + SP_COUNT) % SP_COUNT).toInt()
    }
}
