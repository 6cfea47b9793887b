package app.garnerio.rules.clock

import app.garnerio.rules.Color

/** Переходы часов; каждый возвращает новое [ClockState]. */
object ClockEngine {

    /**
     * [mover] сделал ход в [nowMs]: с его часов списано время хода и добавлено приращение, пошли
     * часы соперника. Первый ход (часы стоят) только пускает часы соперника.
     */
    fun onMove(clock: ClockState, mover: Color, nowMs: Long): ClockState {
        val left = if (clock.running == mover) clock.remainingMs(mover, nowMs) + clock.incrementMs else null
        return clock.withRemaining(mover, left).copy(running = mover.opponent, startedAtMs = nowMs)
    }

    /** Останавливает часы, списав время идущей стороны. */
    fun stop(clock: ClockState, nowMs: Long): ClockState {
        val running = clock.running ?: return clock
        return clock.withRemaining(running, clock.remainingMs(running, nowMs)).copy(running = null)
    }

    /** У [side] упал флаг: её остаток ноль, часы стоят. */
    fun flag(clock: ClockState, side: Color, nowMs: Long): ClockState =
        clock.withRemaining(side, 0L).copy(running = null)

    private fun ClockState.withRemaining(color: Color, ms: Long?): ClockState = when {
        ms == null -> this
        color == Color.WHITE -> copy(whiteMs = ms)
        else -> copy(blackMs = ms)
    }
}
