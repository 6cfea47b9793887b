package app.garnerio.chess960.analytics

/** Чистые правила сессии — resume-порог, abandoned-завершение. */
object SessionRules {

    /** Возобновить сессию, если с последней активности прошло меньше порога (30 с). */
    fun resumesSession(lastActivityTs: Long, nowTs: Long): Boolean =
        (nowTs - lastActivityTs) < 30_000L

    /**
     * Clamped at zero, so an end before the start never gives a negative duration: start 5000, end
     * 3000 gives 0; end 8000 gives 3000.
     */
    fun durationMs(startTs: Long, endTs: Long): Long = (endTs - startTs).coerceAtLeast(0)

    /** Abandoned-завершение: endTs = lastTs. */
    fun finalizeAbandoned(open: OpenSession): SessionDto =
        SessionDto(
            sessionId = open.sessionId,
            startTs = open.startTs,
            endTs = open.lastTs,
            durationMs = durationMs(open.startTs, open.lastTs),
            exitScreen = open.exitScreen
        )
}
