package app.garnerio.rules.clock

import app.garnerio.rules.Color

/**
 * Шахматные часы: остаток каждой стороны на момент [startedAtMs], когда пошли часы [running]
 * (null — часы стоят; до первого хода они стоят).
 */
data class ClockState(
    val whiteMs: Long,
    val blackMs: Long,
    val incrementMs: Long,
    val running: Color? = null,
    val startedAtMs: Long = 0L,
) {
    /** Остаток [color] в момент [nowMs]; идущие часы не уходят ниже нуля. */
    fun remainingMs(color: Color, nowMs: Long): Long {
        val stored = if (color == Color.WHITE) whiteMs else blackMs
        return if (running == color) maxOf(0L, stored - (nowMs - startedAtMs)) else stored
    }

    fun isFlagged(color: Color, nowMs: Long): Boolean = remainingMs(color, nowMs) <= 0L

    companion object {
        fun initial(initialMs: Long, incrementMs: Long): ClockState =
            ClockState(whiteMs = initialMs, blackMs = initialMs, incrementMs = incrementMs)
    }
}
