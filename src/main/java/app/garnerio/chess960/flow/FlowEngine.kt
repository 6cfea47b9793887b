package app.garnerio.chess960.flow

import kotlin.math.abs
import kotlin.random.Random

/**
 * Исполнитель «бесконечного» потока — без Android, с инъецируемым [Random].
 *
 * Режим — **лестница**: рейтинг игрока растёт на быстрых решениях и падает
 * на провалах, а пазлы подбираются по полосе вокруг рейтинга.
 *
 * Поверх лестницы — **ритм**: за последние 10 показов обязаны появиться
 * хотя бы 5 разных групп, и не больше двух подряд одной группы. Тип пазла
 * не повторяет ни один из трёх последних.
 *
 * Каждый фильтр отбрасывается, если без него ничего не осталось; это
 * отмечается в заметках выбора как `<фильтр>-ignored`.
 */
@Suppress("TooManyFunctions")
object FlowEngine {

    /**
     * The player's rating never drops below this floor, however many failures in a row.
     */
    private const val MIN_RATING = 500

    /**
     * Бюджет «быстрого» решения: 8 секунд плюс ≈6.2 секунды на полуход,
     * не больше минуты.
     */
    fun fastThresholdMs(plies: Int): Long =
        (8000L + 6214L * plies.coerceAtLeast(1)).coerceAtMost(60_000L)

    /**
     * Жёсткий предел ожидания ответа: вдвое больше [fastThresholdMs],
     * в пределах от 25 до 90 секунд.
     */
    fun timerLimitMs(plies: Int): Long =
        (fastThresholdMs(plies) * 2.0).toLong().coerceIn(25_000L, 90_000L)

    /** Исход ответа: ошибка, пропуск, либо быстро/медленно по [fastThresholdMs]. */
    fun outcomeOf(mistake: Boolean, skipped: Boolean, elapsedMs: Long, plies: Int): FlowOutcome = when {
        // The order matters: a mistake counts as FAIL even if the answer was also skipped or fast.
        mistake -> FlowOutcome.FAIL
        skipped -> FlowOutcome.SKIP
        elapsedMs <= fastThresholdMs(plies) -> FlowOutcome.FAST
        else -> FlowOutcome.SLOW
    }

    /** Изменение рейтинга за исход. */
    fun deltaFor(outcome: FlowOutcome): Int {
        val raw = when (outcome) {
            FlowOutcome.FAST -> 24
            FlowOutcome.SLOW -> 8
            FlowOutcome.FAIL -> -16
            // Timeout and reveal cost the same as a skip, but applyOutcome still counts them as
            // failures.
            FlowOutcome.SKIP, FlowOutcome.TIMEOUT, FlowOutcome.REVEAL -> -8
        }
        // The clamp keeps any step within ±30, and the current values already fit inside it.
        return raw.coerceIn(-30, 30)
    }

    /** Пора дать лёгкий пазл: три провала подряд или шесть показов без облегчения. */
    fun comfortNeeded(state: FlowState): Boolean =
        state.failStreak >= 3 || state.sinceComfort >= 6

    /** Полоса рейтингов пазлов вокруг рейтинга игрока. */
    fun band(rating: Int, comfort: Boolean): IntRange =
        if (comfort) (rating - 250)..(rating - 150) else (rating - 100)..(rating + 150)

    /** Новых групп не хватит до конца окна из 10 показов, если не брать их сейчас. */
    fun rotationForced(state: FlowState): Boolean {
        // Example: at position 8 with 3 groups seen, 2 are needed and 2 remain, so rotation is
        // forced.
        val needed = 5 - state.windowGroups.size
        val remaining = 10 - state.windowPos
        return needed > 0 && needed >= remaining
    }

    fun select(
        candidates: List<FlowCandidate>,
        state: FlowState,
        lru: Set<String> = emptySet(),
        courseSoon: Set<String> = emptySet(),
        recentTypes: List<String> = emptyList(),
        random: Random = Random,
    ): FlowPick? {
        if (candidates.isEmpty()) return null
        val comfort = comfortNeeded(state)
        val range = band(state.rating, comfort)
        val notes = StringBuilder()

        // Filters run in priority order. Each later filter is applied to the pool that earlier
        // ones already narrowed.
        var pool = relax(candidates, notes, "lru") { it.id !in lru }
        pool = inBand(pool, range, notes)
        if (state.streakLen >= 2) {
            pool = relax(pool, notes, "streak") { c -> c.groups.any { it != state.streakGroup } }
        }
        if (rotationForced(state)) {
            pool = relax(pool, notes, "rotation") { c -> c.groups.any { it !in state.windowGroups } }
        }
        val recent = recentTypes.takeLast(3).toSet()
        if (recent.isNotEmpty()) {
            pool = relax(pool, notes, "type") { c -> c.primaryType == null || c.primaryType !in recent }
        }
        pool = relax(pool, notes, "course") { it.id !in courseSoon }

        // The pool is never empty here, because candidates is non-empty and every filter step
        // keeps its input rather than return nothing.
        val pick = pool[random.nextInt(pool.size)]
        return FlowPick(pick, labelFor(pick, state, random), comfort, range, notes.toString().trim())
    }

    /** Группа, под которой показать кандидата: сперва новая для окна, затем не из серии. */
    private fun labelFor(candidate: FlowCandidate, state: FlowState, random: Random): String {
        val fresh = candidate.groups.filter { it !in state.windowGroups && it != state.streakGroup }
        val notStreak = candidate.groups.filter { it != state.streakGroup }
        val choice = fresh.ifEmpty { notStreak }.ifEmpty { candidate.groups.toList() }
        // Sorting first means the same seed gives the same label whatever the set's iteration
        // order.
        return choice.sorted()[random.nextInt(choice.size)]
    }

    fun onShown(state: FlowState, group: String, comfort: Boolean): FlowState {
        val nextPos = state.windowPos + 1
        // The tenth show closes the window, so its group is not carried into the next window's
        // count.
        val windowClosed = nextPos >= 10
        return state.copy(
            windowPos = if (windowClosed) 0 else nextPos,
            windowGroups = if (windowClosed) emptySet() else state.windowGroups + group,
            streakGroup = group,
            streakLen = if (group == state.streakGroup) state.streakLen + 1 else 1,
            sinceComfort = if (comfort) 0 else state.sinceComfort + 1,
        )
    }

    fun applyOutcome(state: FlowState, outcome: FlowOutcome): FlowState {
        val rating = (state.rating + deltaFor(outcome)).coerceAtLeast(MIN_RATING)
        // A skip lowers rating but resets the fail streak, since it is not counted as a failure.
        val failed = outcome == FlowOutcome.FAIL ||
            outcome == FlowOutcome.TIMEOUT ||
            outcome == FlowOutcome.REVEAL
        return state.copy(
            rating = rating,
            bestRating = maxOf(state.bestRating, rating),
            failStreak = if (failed) state.failStreak + 1 else 0,
        )
    }

    /**
     * Кандидаты в полосе; если таких нет — ближайшие к её центру
     * (не дальше ближайшего на 120 пунктов).
     */
    private fun inBand(pool: List<FlowCandidate>, range: IntRange, notes: StringBuilder): List<FlowCandidate> {
        val hit = pool.filter { it.rating in range }
        if (hit.isNotEmpty()) return hit
        notes.append("band-empty ")
        // Example: for band 900..1150 the center is 1025. If the nearest rating is 40 away,
        // ratings within 160 of the center are kept.
        val center = (range.first + range.last) / 2
        val nearest = pool.minOf { abs(it.rating - center) }
        val cutoff = nearest + 120
        return pool.filter { abs(it.rating - center) <= cutoff }
    }

    /** Применить фильтр; если он опустошает пул — оставить пул как есть и отметить это. */
    private inline fun relax(
        pool: List<FlowCandidate>,
        notes: StringBuilder,
        note: String,
        predicate: (FlowCandidate) -> Boolean,
    ): List<FlowCandidate> {
        val filtered = pool.filter(predicate)
        if (filtered.isNotEmpty()) return filtered
        notes.append("$note-ignored ")
        return pool
    }
}
