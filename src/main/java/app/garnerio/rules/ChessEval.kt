package app.garnerio.rules

import kotlin.math.abs

/**
 * Text rendering for engine scores given in centipawns, and for mate distances.
 */
object ChessEval {
    const val MATE_CP = 1500

    /** Centipawns → `+1.2` / `-0.4` / `0.0` (one decimal, half-up, sign kept, no `+` for ties). */
    fun signed(cp: Int): String {
        // Round half-up in integer math:
        // 105 cp → "1.1", 995 cp → "10.0", -105 cp → "-1.1", -50 cp → "-0.5".
        val tenths = (abs(cp) + HALF_TENTH_CP) / TENTH_CP
        val body = "${tenths / TENTH_CP}.${tenths % TENTH_CP}"
        return when {
            cp > 0 -> "+$body"
            cp < 0 -> "-$body"
            else -> "0.0"
        }
    }

    /** A moves-to-mate count `n` → `#N`; the sign of `n` is dropped. */
    fun mate(n: Int): String = "#${abs(n)}"

    private const val TENTH_CP = 10
    private const val HALF_TENTH_CP = 5
}
