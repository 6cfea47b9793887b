package app.garnerio.chess960.core

/** Reloj de ajedrez: tiempo inicial + incremento por jugada, en segundos. */
data class TimeControl(val initialSeconds: Int, val incrementSeconds: Int)
