package app.garnerio.chess960.learn

import kotlin.random.Random

/**
 * Ротатор реплик: не повторяет фразы на одном событии, пока не переберёт все строки.
 * Состояние — какие строки уже вышли для события; после полного круга круг
 * сбрасывается. Чистый класс с инъектируемым [random].
 */
class LineRotator(private val random: Random = Random.Default) {
    /**
     * Stores indices, not strings.
     */
    private val used = mutableMapOf<String, MutableSet<Int>>()

    /**
     * Следующая реплика события [event] из пула [lines]. Пустой пул — null.
     */
    fun next(event: String, lines: List<String>): String? {
        if (lines.isEmpty()) return null
        val usedForEvent = used.getOrPut(event, ::mutableSetOf)
        // With 3 lines the first three calls return each index once; the fourth finds all used and
        // starts a new round.
        if (usedForEvent.size == lines.size) usedForEvent.clear()
        val candidates = lines.indices.filter { it !in usedForEvent }
        val chosen = candidates.random(random)
        usedForEvent += chosen
        return lines[chosen]
    }
}
